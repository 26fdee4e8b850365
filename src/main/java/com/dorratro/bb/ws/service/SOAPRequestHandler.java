/*
 * Turns one incoming SOAP RPC method node into a response envelope. It reads the method name from
 * the node and uses JAXB to unmarshal the node into the request class for that method. It then
 * trims every string field, calls the matching operation on the injected TiiBbWebService, and
 * hands the result to the SOAPResponseGen factory for that method. Each private handler builds a
 * fresh JAXBContext per call and turns a JAXBException into a TiiBbWebServiceException with the
 * SOAP 1.1 client fault code. Names without a handler end in a client or server exception,
 * depending on the RequestMethods list.
 */
package com.dorratro.bb.ws.service;

import com.dorratro.bb.ws.exception.TiiBbWebServiceException;
import com.dorratro.bb.ws.exception.TiiSoap11ClientException;
import com.dorratro.bb.ws.exception.TiiSoap11ServerException;
import com.dorratro.bb.ws.model.TiiBbWebServiceResponse;
import com.dorratro.bb.ws.model.soap.TiiSoapEnvelope;
import com.dorratro.bb.ws.model.soap.common.SoapFault;
import com.dorratro.bb.ws.model.soap.createassignment.CreateAssignmentRequest;
import com.dorratro.bb.ws.model.soap.editgrade.EditGradeRequest;
import com.dorratro.bb.ws.model.soap.getusersincoursewithuserinfo.GetUsersInCourseRequest;
import com.dorratro.bb.ws.model.soap.modifyassignment.ModifyAssignmentRequest;
import com.dorratro.bb.ws.model.soap.removepaperid.RemovePaperIdRequest;
import com.dorratro.bb.ws.model.soap.serviceisreachable.ServiceIsReachableRequest;
import com.dorratro.bb.ws.model.soap.setpaperid.SetPaperIdRequest;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.w3c.dom.Node;

@Component
public class SOAPRequestHandler {

    /**
     * Field-injected by Spring, so an instance built with new keeps this null, and every handler
     * would throw NullPointerException at its service call.
     */
    @Autowired
    TiiBbWebService tiiBbWebService;

    /**
     * Each supported name runs its handler and passes the returned response to the SOAPResponseGen
     * factory of the same method. Any other name ends in an exception instead of an envelope.
     */
    public final TiiSoapEnvelope readTiiSoapRequest(Node methodNode) throws TiiBbWebServiceException {
        //strip the namespace prefix from the node name, if any
        final String requestedMethodName = methodNode.getNodeName().split(":").length > 1
                ? methodNode.getNodeName().split(":")[1]
                : methodNode.getNodeName();
        // The name after the first colon is used. For example, "ns1:editGrade" splits into two
        // parts and gives "editGrade", a bare "editGrade" is used as is, and "a:b:c" gives "b".
        // Matching in this switch is case-sensitive, so "EditGrade" falls through to the checks
        // below.
        switch (requestedMethodName) {
            case "createAssignment":
                return SOAPResponseGen.createAssignmentSOAPEnvelope(handleCreateAssignmentCall(methodNode));
            case "modifyAssignment":
                return SOAPResponseGen.modifyAssignmentSOAPEnvelope(handleModifyAssignmentCall(methodNode));
            case "editGrade":
                return SOAPResponseGen.editGradeSOAPEnvelope(handleEditGradeCall(methodNode));
            case "setPaperId":
                return SOAPResponseGen.setPaperIdSOAPEnvelope(handleSetPaperIdCall(methodNode));
            case "removePaperId":
                return SOAPResponseGen.removePaperIdSOAPEnvelope(handleRemovePaperIdCall(methodNode));
            case "getServiceIsReachable":
                return SOAPResponseGen.serviceIsReachableSOAPEnvelope(handleServiceIsReachableCall(methodNode));
            case "getUsersInCourseWithUserInfo":
                return SOAPResponseGen.getUsersInCourseWithUserInfoSOAPEnvelope(handleGetUsersInCourseWithUserInfo(methodNode));
            // Unmatched names leave the switch and are sorted into client or server exceptions
            // below.
            default:
                break;
        }

        // This check ignores case. A name that RequestMethods lists, even in another case,
        // therefore passes it and reaches the server exception, while names missing from the list
        // go to the client exception.
        if (TiiBbWebService.RequestMethods
                .methodsList()
                .stream()
                .noneMatch(method -> method.equalsIgnoreCase(requestedMethodName))
                ) {
            // A name the service does not list at all is reported as a SOAP 1.1 client exception,
            // with the requested name in brackets in the cause.
            throw new TiiSoap11ClientException(
                    "TiiBbWebService failed to process SOAP Request",
                    new IllegalArgumentException("The RPC Method requested is not supported by this service. [" + requestedMethodName + "]")
            );
        }
        // Reached only by names that RequestMethods lists but that no switch case handles,
        // reported as a server-side exception with the name in brackets.
        throw new TiiSoap11ServerException(
                "TiiBbWebService failed to process SOAP Request",
                new UnsupportedOperationException("RPC Method not implemented. [" + requestedMethodName + "]")
        );
    }

    /**
     * Unmarshals a getServiceIsReachable node and forwards only its trimmed key to the service.
     */
    @SuppressWarnings("squid:S1135")
    private TiiBbWebServiceResponse handleServiceIsReachableCall(Node methodNode) throws TiiBbWebServiceException {
        ServiceIsReachableRequest requestObj;
        try {
            // A new JAXBContext is created on every call. Unmarshalling with a declared type binds
            // the node to the class whatever its element name, and getValue unwraps the resulting
            // JAXBElement.
            Unmarshaller jaxbUnmarshaller = JAXBContext
                    .newInstance(ServiceIsReachableRequest.class)
                    .createUnmarshaller();
            //getServiceIsReachable Request POJO
            requestObj = jaxbUnmarshaller.unmarshal(methodNode, ServiceIsReachableRequest.class).getValue();

            // StringUtils.trim strips leading and trailing control characters and spaces, and
            // returns null for null. An absent element therefore reaches the service as null, not
            // as an empty string.
            return tiiBbWebService
                    .getServiceIsReachable(
                            //sanitize inputs
                            StringUtils.trim(requestObj.getKey())
                    );
        } catch (JAXBException jaxbEx) {
            // Unmarshal failures carry the client fault code, JAXB's message and JAXB's error
            // code. When JAXB gives no error code, String.format prints it as "null".
            throw new TiiBbWebServiceException(
                    SoapFault.SOAP11_Client.getCode(),
                    String.format(
                            "Failed to connect to TiiBbWebService for getServiceIsReachable request. " +
                                    "[Error Message]: %s - [Error Code]: %s",
                            jaxbEx.getMessage(),
                            jaxbEx.getErrorCode()
                    ),
                    jaxbEx
            );
        }
    }

    /**
     * Binds a createAssignment node and passes nine trimmed strings, the key last, in the order
     * createAssignment takes them. Since all are strings, swapping two would still compile.
     */
    @SuppressWarnings("squid:S1135")
    private TiiBbWebServiceResponse handleCreateAssignmentCall(Node methodNode) throws TiiBbWebServiceException {
        CreateAssignmentRequest requestObj;
        try {
            Unmarshaller jaxbUnmarshaller = JAXBContext
                    .newInstance(CreateAssignmentRequest.class)
                    .createUnmarshaller();
            //createAssignment Request POJO
            requestObj = jaxbUnmarshaller.unmarshal(methodNode, CreateAssignmentRequest.class).getValue();

            return tiiBbWebService
                    .createAssignment(
                            //sanitize inputs
                            StringUtils.trim(requestObj.getCourseId()),
                            StringUtils.trim(requestObj.getFolderId()),
                            StringUtils.trim(requestObj.getTitle()),
                            StringUtils.trim(requestObj.getInstructions()),
                            StringUtils.trim(requestObj.getStartDate()),
                            StringUtils.trim(requestObj.getEndDate()),
                            StringUtils.trim(requestObj.getPointValue()),
                            StringUtils.trim(requestObj.getHideGradeFromStudents()),
                            StringUtils.trim(requestObj.getKey())
                    );
        } catch (JAXBException jaxbEx) {
            // Same client-fault conversion as the other handlers, with createAssignment named in
            // the message.
            throw new TiiBbWebServiceException(
                    SoapFault.SOAP11_Client.getCode(),
                    String.format(
                            "Failed to connect to TiiBbWebService for createAssignment request. " +
                                    "[Error Message]: %s - [Error Code]: %s",
                            jaxbEx.getMessage(),
                            jaxbEx.getErrorCode()
                    ),
                    jaxbEx
            );
        }
    }

    /**
     * Binds a modifyAssignment node and passes ten trimmed strings. Unlike createAssignment, it
     * sends the content and gradebook column ids first and no folder id.
     */
    @SuppressWarnings("squid:S1135")
    private TiiBbWebServiceResponse handleModifyAssignmentCall(Node methodNode) throws TiiBbWebServiceException {
        ModifyAssignmentRequest requestObj;
        try {
            Unmarshaller jaxbUnmarshaller = JAXBContext
                    .newInstance(ModifyAssignmentRequest.class)
                    .createUnmarshaller();
            //modifyAssignment Request POJO
            requestObj = jaxbUnmarshaller.unmarshal(methodNode, ModifyAssignmentRequest.class).getValue();

            return tiiBbWebService
                    .modifyAssignment(
                            //sanitize inputs
                            StringUtils.trim(requestObj.getContentId()),
                            StringUtils.trim(requestObj.getGradebookColId()),
                            StringUtils.trim(requestObj.getCourseId()),
                            StringUtils.trim(requestObj.getTitle()),
                            StringUtils.trim(requestObj.getInstructions()),
                            StringUtils.trim(requestObj.getStartDate()),
                            StringUtils.trim(requestObj.getEndDate()),
                            StringUtils.trim(requestObj.getPointValue()),
                            StringUtils.trim(requestObj.getHideGradeFromStudents()),
                            StringUtils.trim(requestObj.getKey())
                    );
        } catch (JAXBException jaxbEx) {
            // Client-fault conversion naming modifyAssignment, with JAXB's message and error code.
            throw new TiiBbWebServiceException(
                    SoapFault.SOAP11_Client.getCode(),
                    String.format(
                            "Failed to connect to TiiBbWebService for modifyAssignment request. " +
                                    "[Error Message]: %s - [Error Code]: %s",
                            jaxbEx.getMessage(),
                            jaxbEx.getErrorCode()
                    ),
                    jaxbEx
            );
        }
    }

    /**
     * Binds a setPaperId node and passes six trimmed strings: the user, course and column ids,
     * then the paper id and title, then the key.
     */
    @SuppressWarnings("squid:S1135")
    private TiiBbWebServiceResponse handleSetPaperIdCall(Node methodNode) throws TiiBbWebServiceException {
        SetPaperIdRequest requestObj;
        try {
            Unmarshaller jaxbUnmarshaller = JAXBContext
                    .newInstance(SetPaperIdRequest.class)
                    .createUnmarshaller();
            //setPaperId Request POJO
            requestObj = jaxbUnmarshaller.unmarshal(methodNode, SetPaperIdRequest.class).getValue();

            return tiiBbWebService
                    .setPaperId(
                            //sanitize inputs
                            StringUtils.trim(requestObj.getUserId()),
                            StringUtils.trim(requestObj.getCourseId()),
                            StringUtils.trim(requestObj.getColumnId()),
                            StringUtils.trim(requestObj.getPaperId()),
                            StringUtils.trim(requestObj.getPaperTitle()),
                            StringUtils.trim(requestObj.getKey())
                    );
        } catch (JAXBException jaxbEx) {
            // Client-fault conversion naming setPaperId, with JAXB's message and error code.
            throw new TiiBbWebServiceException(
                    SoapFault.SOAP11_Client.getCode(),
                    String.format(
                            "Failed to connect to TiiBbWebService for setPaperId request. " +
                                    "[Error Message]: %s - [Error Code]: %s",
                            jaxbEx.getMessage(),
                            jaxbEx.getErrorCode()
                    ),
                    jaxbEx
            );
        }
    }

    /**
     * Binds a removePaperId node and passes four trimmed strings: the same user, course and column
     * ids as setPaperId, without paper fields, plus the key.
     */
    @SuppressWarnings("squid:S1135")
    private TiiBbWebServiceResponse handleRemovePaperIdCall(Node methodNode) throws TiiBbWebServiceException {
        RemovePaperIdRequest requestObj;
        try {
            Unmarshaller jaxbUnmarshaller = JAXBContext
                    .newInstance(RemovePaperIdRequest.class)
                    .createUnmarshaller();
            //removePaperId Request POJO
            requestObj = jaxbUnmarshaller.unmarshal(methodNode, RemovePaperIdRequest.class).getValue();

            return tiiBbWebService
                    .removePaperId(
                            //sanitize inputs
                            StringUtils.trim(requestObj.getUserId()),
                            StringUtils.trim(requestObj.getCourseId()),
                            StringUtils.trim(requestObj.getColumnId()),
                            StringUtils.trim(requestObj.getKey())
                    );
        } catch (JAXBException jaxbEx) {
            // Client-fault conversion naming removePaperId, with JAXB's message and error code.
            throw new TiiBbWebServiceException(
                    SoapFault.SOAP11_Client.getCode(),
                    String.format(
                            "Failed to connect to TiiBbWebService for removePaperId request. " +
                                    "[Error Message]: %s - [Error Code]: %s",
                            jaxbEx.getMessage(),
                            jaxbEx.getErrorCode()
                    ),
                    jaxbEx
            );
        }
    }

    /**
     * Binds a getUsersInCourseWithUserInfo node into GetUsersInCourseRequest and passes the
     * trimmed course id, role and key.
     */
    @SuppressWarnings("squid:S1135")
    private TiiBbWebServiceResponse handleGetUsersInCourseWithUserInfo(Node methodNode) throws TiiBbWebServiceException {
        GetUsersInCourseRequest requestObj;
        try {
            Unmarshaller jaxbUnmarshaller = JAXBContext
                    .newInstance(GetUsersInCourseRequest.class)
                    .createUnmarshaller();
            //getUsersInCourseWithUserInfo Request POJO
            requestObj = jaxbUnmarshaller.unmarshal(methodNode, GetUsersInCourseRequest.class).getValue();

            return tiiBbWebService
                    .getUsersInCourseWithUserInfo(
                            //sanitize inputs
                            StringUtils.trim(requestObj.getCourseId()),
                            StringUtils.trim(requestObj.getRole()),
                            StringUtils.trim(requestObj.getKey())
                    );
        } catch (JAXBException jaxbEx) {
            // Client-fault conversion naming getUsersInCourseWithUserInfo, with JAXB's message and
            // error code.
            throw new TiiBbWebServiceException(
                    SoapFault.SOAP11_Client.getCode(),
                    String.format(
                            "Failed to connect to TiiBbWebService for getUsersInCourseWithUserInfo request. " +
                                    "[Error Message]: %s - [Error Code]: %s",
                            jaxbEx.getMessage(),
                            jaxbEx.getErrorCode()
                    ),
                    jaxbEx
            );
        }
    }

    /**
     * Binds an editGrade node and passes the trimmed user, course and column ids, the grade and
     * the key. The grade stays a string here, so no numeric check happens in this class.
     */
    @SuppressWarnings("squid:S1135")
    private TiiBbWebServiceResponse handleEditGradeCall(Node methodNode) throws TiiBbWebServiceException {
        EditGradeRequest requestObj;
        try {
            Unmarshaller jaxbUnmarshaller = JAXBContext
                    .newInstance(EditGradeRequest.class)
                    .createUnmarshaller();
            //editGrade Request POJO
            requestObj = jaxbUnmarshaller.unmarshal(methodNode, EditGradeRequest.class).getValue();

            return tiiBbWebService
                    .editGrade(
                            //sanitize inputs
                            StringUtils.trim(requestObj.getUserId()),
                            StringUtils.trim(requestObj.getCourseId()),
                            StringUtils.trim(requestObj.getColumnId()),
                            StringUtils.trim(requestObj.getGrade()),
                            StringUtils.trim(requestObj.getKey())
                    );
        } catch (JAXBException jaxbEx) {
            // Client-fault conversion naming editGrade, with JAXB's message and error code.
            throw new TiiBbWebServiceException(
                    SoapFault.SOAP11_Client.getCode(),
                    String.format(
                            "Failed to connect to TiiBbWebService for editGrade request. " +
                                    "[Error Message]: %s - [Error Code]: %s",
                            jaxbEx.getMessage(),
                            jaxbEx.getErrorCode()
                    ),
                    jaxbEx
            );
        }
    }

}
