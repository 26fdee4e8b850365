<%@ page session="false" trimDirectiveWhitespaces="true" %>
<%
    response.setContentType((String) request.getAttribute("contentType"));
    // The methods that SOAPRequestHandler routes, each with its arguments in call order, key last.
    String[][] operations = {
            {"createAssignment", "courseId", "folderId", "title", "instructions", "startDate", "endDate", "pointValue", "hideGradeFromStudents", "key"},
            {"modifyAssignment", "contentId", "gradebookColId", "courseId", "title", "instructions", "startDate", "endDate", "pointValue", "hideGradeFromStudents", "key"},
            {"editGrade", "userId", "courseId", "columnId", "grade", "key"},
            {"setPaperId", "userId", "courseId", "columnId", "paperId", "paperTitle", "key"},
            {"removePaperId", "userId", "courseId", "columnId", "key"},
            {"getServiceIsReachable", "key"},
            {"getUsersInCourseWithUserInfo", "courseId", "role", "key"}
    };
%>
<?xml version="1.0" encoding="UTF-8"?>
<wsdl:definitions targetNamespace="http://www.turntin.com/TiiBbWebService"
                  xmlns:wsdl="http://schemas.xmlsoap.org/wsdl/"
                  xmlns:wsdlsoap="http://schemas.xmlsoap.org/wsdl/soap/"
                  xmlns:xsd="http://www.w3.org/2001/XMLSchema"
                  xmlns:soapenc="http://schemas.xmlsoap.org/soap/encoding/"
                  xmlns:impl="http://www.turntin.com/TiiBbWebService"
                  xmlns:ns2="http://www.vendor.example/TiiBbWebService">
  <wsdl:types>
    <schema targetNamespace="http://www.vendor.example/TiiBbWebService" xmlns="http://www.w3.org/2001/XMLSchema">
      <import namespace="http://schemas.xmlsoap.org/soap/encoding/"/>
      <complexType name="TiiBbWebServiceResponse">
        <sequence>
          <element name="errorCode" type="xsd:int"/>
          <element name="errorDetails" nillable="true" type="soapenc:string"/>
          <element name="results" nillable="true" type="xsd:anyType"/>
        </sequence>
      </complexType>
    </schema>
  </wsdl:types>
<% for (String[] op : operations) { %>
  <wsdl:message name="<%= op[0] %>Request">
<% for (int i = 1; i < op.length; i++) { %>
    <wsdl:part name="<%= op[i] %>" type="soapenc:string"/>
<% } %>
  </wsdl:message>
  <wsdl:message name="<%= op[0] %>Response">
    <wsdl:part name="<%= op[0] %>Return" type="ns2:TiiBbWebServiceResponse"/>
  </wsdl:message>
<% } %>
  <wsdl:portType name="TiiBbWebService">
<% for (String[] op : operations) { %>
    <wsdl:operation name="<%= op[0] %>">
      <wsdl:input name="<%= op[0] %>Request" message="impl:<%= op[0] %>Request"/>
      <wsdl:output name="<%= op[0] %>Response" message="impl:<%= op[0] %>Response"/>
    </wsdl:operation>
<% } %>
  </wsdl:portType>
  <wsdl:binding name="TiiBbWebServiceSoapBinding" type="impl:TiiBbWebService">
    <wsdlsoap:binding style="rpc" transport="http://schemas.xmlsoap.org/soap/http"/>
<% for (String[] op : operations) { %>
    <wsdl:operation name="<%= op[0] %>">
      <wsdlsoap:operation soapAction=""/>
      <wsdl:input name="<%= op[0] %>Request">
        <wsdlsoap:body use="encoded" encodingStyle="http://schemas.xmlsoap.org/soap/encoding/" namespace="http://www.turntin.com/TiiBbWebService"/>
      </wsdl:input>
      <wsdl:output name="<%= op[0] %>Response">
        <wsdlsoap:body use="encoded" encodingStyle="http://schemas.xmlsoap.org/soap/encoding/" namespace="http://www.turntin.com/TiiBbWebService"/>
      </wsdl:output>
    </wsdl:operation>
<% } %>
  </wsdl:binding>
  <wsdl:service name="TiiBbWebServiceService">
    <wsdl:port name="TiiBbWebService" binding="impl:TiiBbWebServiceSoapBinding">
      <wsdlsoap:address location="${contextPath}/services/TiiBbWebService"/>
    </wsdl:port>
  </wsdl:service>
</wsdl:definitions>
