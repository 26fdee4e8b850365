package com.dorratro.blackboard;

import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.user.User;
import blackboard.platform.plugin.PlugInConfig;
import blackboard.platform.plugin.PlugInException;

import com.dorratro.bb.ws.config.JacksonConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import md5.HexString;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * The parameters of one Tii API call, their signature, and the call itself.
 */
public class RequestAttributes {

    /**
     * Kept sorted by name: the signature is made over the values in that order.
     */
    private final Map<String, String> parameters = new TreeMap<>();
    private String sharedKey;
    private String apiUrl;
    private String md5;

    /**
     * Reads the account id, the shared key and the API's address from the plug-in's properties file, and sets
     * what every call carries: the account id and the current GMT time.
     */
    public void initializeParameters() throws PlugInException, IOException {
        Properties properties = new Properties();
        // A missing file throws FileNotFoundException here, before any parameter is set.
        File configFile = new File(new PlugInConfig("turn", "plgnhndl").getConfigDirectory(), "turnitin.properties");
        try (InputStream in = new FileInputStream(configFile)) {
            properties.load(in);
        }
        sharedKey = properties.getProperty("turnitin.prop.key");
        apiUrl = properties.getProperty("turnitin.prop.apiurl");
        set("aid", properties.getProperty("turnitin.prop.accountid"));
        set("gmtime", TurnitinHelperMethods.getGmtimeAsString());
    }

    private void set(String name, String value) {
        // Null becomes an empty string, so neither the joined signature text nor a posted
        // parameter ever holds null.
        parameters.put(name, value == null ? "" : value);
    }

    public void setFid(String fid) {
        set("fid", fid);
    }

    public void setFcmd(String fcmd) {
        set("fcmd", fcmd);
    }

    public void setUtp(String utp) {
        set("utp", utp);
    }

    public void setTem(String tem) {
        set("tem", tem);
    }

    public void setUidList(String uidList) {
        set("uid_list", uidList);
    }

    /**
     * Sets the user's id, names and email, the course's id and title, and the assignment's title and id.
     */
    public void setParameters(User user, Course course, Content assignment) {
        set("uid", user.getId().toExternalString());
        set("ufn", user.getGivenName());
        set("uln", user.getFamilyName());
        set("uem", user.getEmailAddress());
        set("cid", course.getId().toExternalString());
        set("ctl", course.getTitle());
        set("assign", assignment.getTitle());
        set("assignid", assignment.getId().toExternalString());
    }

    /**
     * Signs the parameters: the MD5 of their values, in the order of their names, followed by the shared key.
     */
    public void calculateMD5() throws NoSuchAlgorithmException {
        // Call after every setter; a parameter set later is posted but not signed. Example:
        // aid=10001, fcmd=2, fid=10 sign "10001" + "2" + "10" + key, in name order and with no
        // separators.
        md5 = HexString.getMD5(String.join("", parameters.values()) + sharedKey);
    }

    public void setPostVariables(PostMethod postMethod) {
        // Posted in name order with md5 last. md5 is not in the map, so it is never part of its
        // own signature.
        parameters.forEach(postMethod::addParameter);
        postMethod.addParameter("md5", md5);
    }

    /**
     * Sends the call to the API's address and reads its XML reply.
     */
    public ListSubmissionsResponse listSubmissions(PostMethod postMethod) throws IOException {
        HttpClient httpClient = new HttpClient();
        // The host configuration takes scheme, host and port from apiUrl. The request path is the
        // one postMethod was built with.
        httpClient.getHostConfiguration().setHost(new URI(apiUrl, false));
        try {
            int status = httpClient.executeMethod(postMethod);
            // Any other status, redirects included, is an error, and the body is not parsed.
            if (status != HttpStatus.SC_OK) {
                throw new IOException("The Tii API answered HTTP " + status);
            }
            return new JacksonConfiguration().xmlMapper()
                                             .readValue(postMethod.getResponseBodyAsStream(), ListSubmissionsResponse.class);
        } finally {
            // Runs after the body has been read, and also when the call or the parsing fails, so
            // the connection is always released.
            postMethod.releaseConnection();
        }
    }
}
