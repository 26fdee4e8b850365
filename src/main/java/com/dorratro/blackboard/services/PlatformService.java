/*
 * Static helpers that read plugin and platform versions and database details from the Blackboard
 * APIs, and build a web service URL from a request. Version values become dotted major.minor.patch
 * strings. The URL builder uses the default database instance name as a marker inside the request
 * URL.
 */
package com.dorratro.blackboard.services;

import blackboard.db.BbDatabase;
import blackboard.platform.plugin.PlugInManager;
import blackboard.platform.plugin.PlugInManagerFactory;
import blackboard.platform.plugin.Version;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class PlatformService {

    public static String pluginVersion() {
        PlugInManager manager = PlugInManagerFactory.getInstance();
        // The plugin is looked up by vendor id and handle; major 2, minor 5, patch 1 formats as
        // "2.5.1".
        Version pluginVersion = manager.getPlugIn("turn", "plgnhndl").getVersion();

        return String.format("%s.%s.%s", pluginVersion.getMajor(), pluginVersion.getMinor(), pluginVersion.getPatch());
    }

    public static String blackboardVersion() {
        PlugInManager manager = PlugInManagerFactory.getInstance();
        Version blackboardVersion = manager.getPlatformVersion();

        // The build is appended after a hyphen, so build "b7" on 9.1.0 gives "9.1.0-b7".
        return String.format("%s.%s.%s-%s", blackboardVersion.getMajor(), blackboardVersion.getMinor(), blackboardVersion.getPatch(), blackboardVersion.getBuild());
    }

    public static String blackboardDatabaseType() {
        return BbDatabase.getDefaultInstance().getDatabaseType();
    }

    public static String blackboardDatabaseInstanceName() {
        return BbDatabase.getDefaultInstanceName();
    }

    public static String getWebServiceUrl(HttpServletRequest request) {
        // substringBefore cuts at the first occurrence of the name; if it is absent, the whole URL
        // is kept and the name is still appended.
        String instanceName = blackboardDatabaseInstanceName();

        // Request URL up to the database instance name, then the web service path
        return new StringBuilder(StringUtils.substringBefore(request.getRequestURL().toString(), instanceName))
                .append(instanceName)
                .append("/services/TiiBbWebService")
                .toString();
    }

}
