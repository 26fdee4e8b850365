<%@ page session="false" trimDirectiveWhitespaces="true" %>
<% response.setContentType((String) request.getAttribute("contentType")); %>
<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.0 Strict//EN" "http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd">
<html xmlns="http://www.w3.org/1999/xhtml">
<head>
  <title>TiiBbWebService</title>
</head>
<body>
  <h1>TiiBbWebService</h1>
  <p>A SOAP 1.1 (rpc/encoded) web service at <code>${contextPath}/services/TiiBbWebService</code>.</p>
  <h2>Operations</h2>
  <ul>
    <li>createAssignment</li>
    <li>modifyAssignment</li>
    <li>editGrade</li>
    <li>setPaperId</li>
    <li>removePaperId</li>
    <li>getServiceIsReachable</li>
    <li>getUsersInCourseWithUserInfo</li>
  </ul>
  <p><a href="${contextPath}/services/TiiBbWebService?wsdl">WSDL</a></p>
</body>
</html>
