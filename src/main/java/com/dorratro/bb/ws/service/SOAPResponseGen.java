/*
 * Turns a TiiBbWebServiceResponse into a SOAP reply envelope, with one public factory per web
 * service operation. Each factory wraps an operation-specific body whose Ns1 element points at
 * reference 0, plus a list of XmlMultiRef entries built by a private content helper. Entry 0
 * carries the error details, a reference to the error-code entry (id 1) and, in some replies, a
 * reference to a results entry (id 2). Entries are appended in list order but carry their ids
 * explicitly, so list position and id can differ. The helpers read the results only when the error
 * code is 0 and the results have the expected type.
 */
package com.dorratro.bb.ws.service;

import com.dorratro.bb.ws.model.TiiBbWebServiceResponse;
import com.dorratro.bb.ws.model.soap.TiiSoapEnvelope;
import com.dorratro.bb.ws.model.soap.common.KeyValueItem;
import com.dorratro.bb.ws.model.soap.common.MethodResponseEnvelope;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceErrorDetails;
import com.dorratro.bb.ws.model.soap.common.TiiBbWebServiceResponseReferenceElement;
import com.dorratro.bb.ws.model.soap.common.XmlMultiRef;
import com.dorratro.bb.ws.model.soap.createassignment.CreateAssignmentResponseBody;
import com.dorratro.bb.ws.model.soap.createassignment.CreateAssignmentResponseNs1;
import com.dorratro.bb.ws.model.soap.editgrade.EditGradeResponseBody;
import com.dorratro.bb.ws.model.soap.editgrade.EditGradeResponseNs1;
import com.dorratro.bb.ws.model.soap.getusersincoursewithuserinfo.GetUsersInCourseResponseBody;
import com.dorratro.bb.ws.model.soap.getusersincoursewithuserinfo.GetUsersInCourseResponseNs1;
import com.dorratro.bb.ws.model.soap.modifyassignment.ModifyAssignmentResponseBody;
import com.dorratro.bb.ws.model.soap.modifyassignment.ModifyAssignmentResponseNs1;
import com.dorratro.bb.ws.model.soap.removepaperid.RemovePaperIdResponseBody;
import com.dorratro.bb.ws.model.soap.removepaperid.RemovePaperIdResponseNs1;
import com.dorratro.bb.ws.model.soap.serviceisreachable.ServiceIsReachableResponseBody;
import com.dorratro.bb.ws.model.soap.serviceisreachable.ServiceIsReachableResponseNs1;
import com.dorratro.bb.ws.model.soap.setpaperid.SetPaperIdResponseBody;
import com.dorratro.bb.ws.model.soap.setpaperid.SetPaperIdResponseNs1;
import com.dorratro.bb.ws.model.soap.soaperror.SoapErrorResponseBody;
import com.dorratro.bb.ws.model.soap.soaperror.SoapErrorResponseNs1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds only static factories and helpers; the methods share no state, and each reply builds a
 * fresh list of entries.
 */
public final class SOAPResponseGen
{

    /**
     * Id of the multi-ref entry holding the error code as xsd:int; entry 0 refers to it in every
     * reply.
     */
    private static final int ERROR_INDEX = 1;
    /**
     * Id of the results multi-ref entry that entry 0 refers to in the assignment and user-list
     * replies.
     */
    private static final int RESULTS_INDEX = 2;

    /**
     * Reply to a reachability check: error details, error code and a boolean that is the service's
     * result, true only when the code is 0 and the key checked out.
     */
    public static MethodResponseEnvelope serviceIsReachableSOAPEnvelope( TiiBbWebServiceResponse serviceResponse )
    {
        // Starts from an empty list so the helper's size-based ids come out as 0, 1 and 2.
        return MethodResponseEnvelope
            .getInstance( new ServiceIsReachableResponseBody( new ServiceIsReachableResponseNs1(
                new TiiBbWebServiceResponseReferenceElement( 0 ) ),
                    serviceIsReachableResponseContent( serviceResponse, new ArrayList<XmlMultiRef>() ) ) );
    }

    public static MethodResponseEnvelope createAssignmentSOAPEnvelope( TiiBbWebServiceResponse serviceResponse )
    {
        // The Ns1 element references entry 0 of the content list, the entry that links to the
        // error code and the results.
        return new MethodResponseEnvelope( new CreateAssignmentResponseBody( new CreateAssignmentResponseNs1(
            new TiiBbWebServiceResponseReferenceElement( 0 ) ), createAssignmentResponseContent( serviceResponse ) ) );
    }

    public static MethodResponseEnvelope modifyAssignmentSOAPEnvelope( TiiBbWebServiceResponse serviceResponse )
    {
        // Reuses the create-assignment content, so a modify reply carries the same assignment_id
        // and column_id map.
        return new MethodResponseEnvelope( new ModifyAssignmentResponseBody( new ModifyAssignmentResponseNs1(
            new TiiBbWebServiceResponseReferenceElement( 0 ) ), createAssignmentResponseContent( serviceResponse ) ) );
    }

    public static MethodResponseEnvelope setPaperIdSOAPEnvelope( TiiBbWebServiceResponse serviceResponse )
    {
        // Set and remove paper id replies carry only the error details and code; no results entry
        // is built.
        return new MethodResponseEnvelope( new SetPaperIdResponseBody( new SetPaperIdResponseNs1(
            new TiiBbWebServiceResponseReferenceElement( 0 ) ), createSetPaperIdResponseContent( serviceResponse ) ) );
    }

    public static MethodResponseEnvelope removePaperIdSOAPEnvelope( TiiBbWebServiceResponse serviceResponse )
    {
        // Shares the set-paper-id content, so the two replies differ only in their body type.
        return new MethodResponseEnvelope( new RemovePaperIdResponseBody( new RemovePaperIdResponseNs1(
            new TiiBbWebServiceResponseReferenceElement( 0 ) ), createSetPaperIdResponseContent( serviceResponse ) ) );
    }

    public static MethodResponseEnvelope getUsersInCourseWithUserInfoSOAPEnvelope(
        TiiBbWebServiceResponse serviceResponse )
    {
        return new MethodResponseEnvelope( new GetUsersInCourseResponseBody( new GetUsersInCourseResponseNs1(
            new TiiBbWebServiceResponseReferenceElement( 0 ) ), createGetUsersInCourseResponseContent(
                serviceResponse ) ) );
    }

    public static TiiSoapEnvelope editGradeSOAPEnvelope( TiiBbWebServiceResponse serviceResponse )
    {
        // The grade result travels in entry 0's own reference element rather than in a separate
        // entry.
        return new MethodResponseEnvelope( new EditGradeResponseBody( new EditGradeResponseNs1(
            new TiiBbWebServiceResponseReferenceElement( 0 ) ), editGradeResponseContent( serviceResponse ) ) );
    }

    public static TiiSoapEnvelope errorSOAPEnvelope( TiiBbWebServiceResponse response )
    {
        // Has the same two-entry shape as the paper id replies and is built by the same helper.
        return new MethodResponseEnvelope( new SoapErrorResponseBody( new SoapErrorResponseNs1(
            new TiiBbWebServiceResponseReferenceElement( 0 ) ), soapErrorResponseContent( response ) ) );
    }

    /**
     * Builds three entries whose ids come from the list size at each add, so with the empty list
     * passed in they are 0, 1 and 2, and entry 0 references 1 and 2. Starting from a list of size
     * n would shift every id and both references by n together.
     */
    private final static List<XmlMultiRef> serviceIsReachableResponseContent(
        TiiBbWebServiceResponse serviceResponse, List<XmlMultiRef> multiRefs )
    {
        multiRefs.add( XmlMultiRef.getInstance(
                multiRefs.size(),
                new TiiBbWebServiceResponseReferenceElement( multiRefs.size() + 1 ),
                new TiiBbWebServiceErrorDetails( serviceResponse.getErrorDetails() ),
                new TiiBbWebServiceResponseReferenceElement( multiRefs.size() + 2 ),
                null ) );
        // This is entry 1: the numeric error code, typed as xsd:int.
        multiRefs.add( XmlMultiRef.getInstance( multiRefs.size(),
            Integer.toString( serviceResponse.getErrorCode() ), "xsd:int" ) );
        // The reachable flag is the service's result, and "false" whenever the error code is not 0.
        multiRefs.add( XmlMultiRef.getInstance( multiRefs.size(),
            serviceResponse.getErrorCode() == 0 && Boolean.TRUE.equals( serviceResponse.getResults() ) ? "true"
                : "false", "soapenc:boolean" ) );
        return multiRefs;
    }

    private static List<XmlMultiRef> soapErrorResponseContent( TiiBbWebServiceResponse serviceResponse )
    {
        return tiiBbWebServiceResponseToXml( serviceResponse );
    }

    /**
     * Two-entry layout. Entry 0 holds the error details, a reference to id 1, and a results
     * reference built from an empty string instead of an id. The error code then sits at id 1. No
     * results entry is added, and getResults() is never read.
     */
    private static List<XmlMultiRef> tiiBbWebServiceResponseToXml( TiiBbWebServiceResponse serviceResponse )
    {
        List<XmlMultiRef> multiRefs = new ArrayList<XmlMultiRef>();
        multiRefs.add( XmlMultiRef.getInstance( 0, new TiiBbWebServiceResponseReferenceElement( ERROR_INDEX ),
            new TiiBbWebServiceErrorDetails( serviceResponse.getErrorDetails() ),
            new TiiBbWebServiceResponseReferenceElement( "" ), null ) );
        multiRefs.add( XmlMultiRef.createErrorWithoutNs2( ERROR_INDEX,
            Integer.toString( serviceResponse.getErrorCode() ), "xsd:int" ) );
        return multiRefs;
    }

    /**
     * Builds entry 0, then the results map at id 2, then the error code at id 1, so the list order
     * is 0, 2, 1. The map is left empty when the code is non-zero or the results are not a Map.
     * Otherwise it holds assignment_id and column_id as inline strings taken from each value's
     * toString().
     */
    private static List<XmlMultiRef> createAssignmentResponseContent( TiiBbWebServiceResponse serviceResponse )
    {
        List<KeyValueItem> items = new ArrayList<KeyValueItem>();
        List<XmlMultiRef> multiRefs = getXmlMultiRefs( serviceResponse );
        if ( serviceResponse.getErrorCode() == 0
            && ( serviceResponse.getResults() instanceof Map<?, ?> ) )
        {
            Map<String, Object> results = ( Map<String, Object> )serviceResponse.getResults();
            items.add( KeyValueItem.createWithInlineValue( "assignment_id",
                results.get( "assignment_id" ).toString() ) );
            items.add( KeyValueItem.createWithInlineValue( "column_id", results.get( "column_id" )
                .toString() ) );
        }
        // Added even when the map is empty, so an entry with id 2 exists on every path.
        multiRefs.add( new XmlMultiRef( RESULTS_INDEX, "ns3:Map", items ) );
        multiRefs.add( XmlMultiRef.createErrorWithoutNs2( ERROR_INDEX,
            Integer.toString( serviceResponse.getErrorCode() ), "xsd:int" ) );
        return multiRefs;
    }

    /**
     * Builds entry 0 for the assignment and user-list replies: the error details plus references
     * to ids 1 and 2. Callers must then add entries with both ids; multiRefs.size() is 0 here.
     */
    private static List<XmlMultiRef> getXmlMultiRefs( TiiBbWebServiceResponse serviceResponse )
    {
        List<XmlMultiRef> multiRefs = new ArrayList<XmlMultiRef>();
        multiRefs.add( XmlMultiRef.getInstance( multiRefs.size(),
            new TiiBbWebServiceResponseReferenceElement( ERROR_INDEX ),
            new TiiBbWebServiceErrorDetails( serviceResponse.getErrorDetails() ),
            new TiiBbWebServiceResponseReferenceElement( RESULTS_INDEX ), null ) );
        return multiRefs;
    }

    private static List<XmlMultiRef> createSetPaperIdResponseContent( TiiBbWebServiceResponse serviceResponse )
    {
        return tiiBbWebServiceResponseToXml( serviceResponse );
    }

    /**
     * Lays out entry 0, the top-level map at id 2 and the error code at id 1, then one map entry
     * per user. The top-level map links each user name to that user's own map entry instead of
     * inlining the fields.
     */
    private static List<XmlMultiRef> createGetUsersInCourseResponseContent(
        TiiBbWebServiceResponse serviceResponse )
    {
        List<XmlMultiRef> multiRefs = getXmlMultiRefs( serviceResponse );
        List<KeyValueItem> items = new ArrayList<KeyValueItem>();
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        // Both fixed entries are added before the loop, so multiRefs.size() is already 3 when the
        // links are computed.
        multiRefs.add( new XmlMultiRef( RESULTS_INDEX, "ns3:Map", items ) );
        multiRefs.add( XmlMultiRef.createErrorWithoutNs2( ERROR_INDEX,
            Integer.toString( serviceResponse.getErrorCode() ), "xsd:int" ) );
        // Worked example: with two users, the first links to #id3 and the second to #id4 (3 plus
        // the number of users collected so far). The loop further down appends their maps with ids
        // 3 and 4, in the same order.
        if ( serviceResponse.getErrorCode() == 0
            && ( serviceResponse.getResults() instanceof Map<?, ?> ) )
        {
            Map<String, Object> outerMap = ( Map<String, Object> )serviceResponse.getResults();
            for ( Object key : outerMap.keySet() )
            {
                String userName = String.valueOf( key );
                Object valObj = outerMap.get( key );
                // Values that are not a Map are skipped outright: they get no link and no map
                // entry, which keeps the link ids in step with the appended entries.
                if ( valObj instanceof Map<?, ?> )
                {
                    Map<String, Object> userInfoMap = ( Map<String, Object> )valObj;
                    // A missing key yields the string "null" through String.valueOf(Object).
                    String givenName = String.valueOf( userInfoMap.get( "GivenName" ) );
                    String familyName = String.valueOf( userInfoMap.get( "FamilyName" ) );
                    String emailAddress = String.valueOf( userInfoMap.get( "EmailAddress" ) );
                    String userId = String.valueOf( userInfoMap.get( "UserId" ) );
                    // Links to the per-user map appended after the fixed entries below
                    items.add( KeyValueItem.createWithLinkedValue( userName, "#id" + ( multiRefs.size() + userInfoList.size() ) ) );
                    UserInfo user = new UserInfo( givenName, familyName, emailAddress, userId );
                    userInfoList.add( user );
                }
            }
        }
        // Iterates in the order the links were made, so each map's id, taken from the current list
        // size, matches its link.
        for ( UserInfo userInfo : userInfoList )
        {
            List<KeyValueItem> userItems = new ArrayList<KeyValueItem>();
            // Field order inside each user map is fixed: family name, user id, given name, email
            // address.
            userItems.add( KeyValueItem.createWithInlineValue( "FamilyName", userInfo.getFamilyName() ) );
            userItems.add( KeyValueItem.createWithInlineValue( "UserId", userInfo.getUserId() ) );
            userItems.add( KeyValueItem.createWithInlineValue( "GivenName", userInfo.getGivenName() ) );
            userItems.add( KeyValueItem.createWithInlineValue( "EmailAddress", userInfo.getEmailAddress() ) );
            multiRefs.add( new XmlMultiRef( multiRefs.size(), "ns3:Map", userItems ) );
        }
        return multiRefs;
    }

    /**
     * Two entries only. Entry 0 holds the error details, a reference to id 1 and, in place of a
     * results id, the result's string form (null when there is no result). The error code follows
     * at id 1.
     */
    private static List<XmlMultiRef> editGradeResponseContent( TiiBbWebServiceResponse serviceResponse )
    {
        List<XmlMultiRef> multiRefs = new ArrayList<XmlMultiRef>();
        multiRefs.add( XmlMultiRef.getInstance( multiRefs.size(),
            new TiiBbWebServiceResponseReferenceElement( ERROR_INDEX ),
            new TiiBbWebServiceErrorDetails( serviceResponse.getErrorDetails() ),
            new TiiBbWebServiceResponseReferenceElement( Objects.toString( serviceResponse.getResults(), null ) ),
            null ) );
        multiRefs.add( XmlMultiRef.createErrorWithoutNs2( ERROR_INDEX,
            Integer.toString( serviceResponse.getErrorCode() ), "xsd:int" ) );
        return multiRefs;
    }

    /**
     * Holds one user's four strings, collected during the key loop so that their map entries can
     * be appended after all links are made.
     */
    private static class UserInfo
    {
        private String givenName;
        private String familyName;
        private String emailAddress;
        private String userId;

        /**
         * Argument order is given name, family name, email address, user id; the call in the key
         * loop passes them in that order.
         */
        UserInfo( String givenName, String familyName, String emailAddress, String userId )
        {
            this.givenName = givenName;
            this.familyName = familyName;
            this.emailAddress = emailAddress;
            this.userId = userId;
        }

        public String getGivenName()
        {
            return givenName;
        }

        public String getFamilyName()
        {
            return familyName;
        }

        public String getEmailAddress()
        {
            return emailAddress;
        }

        public String getUserId()
        {
            return userId;
        }
    }
}
