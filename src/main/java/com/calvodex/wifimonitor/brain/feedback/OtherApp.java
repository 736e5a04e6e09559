/*
 * Builds a fixed, ordered catalogue of eleven related apps, each held in a small mutable bean
 * carrying a name, a drawable icon id, a description, a store package id and a web link.
 * getOtherAppsList creates a fresh list on every call and fills it in a set order, so the position
 * of each entry is the order of its region below. The Context is used only to ask Utility whether
 * the screen is six inches or smaller. When it is, each entry's default icon is swapped for its
 * smaller variant.
 */
package com.calvodex.wifimonitor.brain.feedback;

import android.content.Context;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;

/**
 * Plain holder with no validation: every field stays null, or 0 for the icon, until its setter is
 * called, and any setter may overwrite an earlier value.
 */
public class OtherApp {

    private String appName;

    /**
     * Despite the name, every value set below is a bare package id such as "com.calvodex.opm", not
     * a store URL.
     */
    private String appLinkInPlayStore;
    /**
     * Holds a full web address including scheme. Both http and https forms appear below, and some
     * carry a query string.
     */
    private String appLinkInMEWebsite;

    /**
     * A drawable resource id from R. It defaults to 0 when never set, which refers to no resource.
     */
    private int appIcon;
    private String appDesc;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLinkInPlayStore() {
        return appLinkInPlayStore;
    }

    public void setAppLinkInPlayStore(String appLinkInPlayStore) {
        this.appLinkInPlayStore = appLinkInPlayStore;
    }

    public String getAppLinkInMEWebsite() {
        return appLinkInMEWebsite;
    }

    public void setAppLinkInMEWebsite(String appLinkInMEWebsite) {
        this.appLinkInMEWebsite = appLinkInMEWebsite;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    /**
     * Returns a new list each time, so callers may add to or remove from it without affecting
     * later calls. isDevice6InchOrLesser is called once per entry, eleven times in all. If it gave
     * different answers within one call, the list could mix large and small icons.
     */
    public static ArrayList<OtherApp> getOtherAppsList(Context context) {

        ArrayList<OtherApp> otherAppsList = new ArrayList<>();
        // One variable is reused for every entry. Each region must assign a new instance before
        // calling setters; otherwise the setters would change the entry already added to the list.
        OtherApp otherApp;

        //region OpManager
        otherApp = new OtherApp();
        otherApp.setAppName("OpManager - Network Monitoring");
        // The large icon is always set first as the default. For example, on a device where the
        // size check returns true, the entry ends up with ic_opm_small because the second
        // setAppIcon overwrites the first.
        otherApp.setAppIcon(R.drawable.ic_opm);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.ic_opm_small);
        }
        otherApp.setAppDesc("Monitor routers switches, firewalls, servers, and VMs for fault and Performance.");
        // Only the package id is stored here; nothing in this method turns it into a link.
        otherApp.setAppLinkInPlayStore("com.calvodex.opm");
        // This is the only link in the list using https and a tracking query parameter; the other
        // entries use plain http addresses.
        otherApp.setAppLinkInMEWebsite("https://www.examplesoft.example/network-monitoring/?plink=WifiAndroidApp");
        otherAppsList.add(otherApp);
        //endregion

        //region AppManager
        otherApp = new OtherApp();
        otherApp.setAppName("Applications Manager");
        otherApp.setAppIcon(R.drawable.ic_apm);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.ic_apm_small);
        }
        otherApp.setAppDesc("Gives mobile access to Applications Manager, the application performance monitoring solution from Examplesoft");

        // Each package id in the list is distinct, but nothing here checks that; a duplicate would
        // simply produce two entries.
        otherApp.setAppLinkInPlayStore("com.calvodex.apm");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/products/applications_manager/");

        otherAppsList.add(otherApp);

        //endregion

        //region Server Health Monitor (Windows Services Monitor)
        otherApp = new OtherApp();
        otherApp.setAppName("Windows Service Monitor");
        otherApp.setAppIcon(R.drawable.ic_wsm);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.ic_wsm_small);
        }
        otherApp.setAppDesc("Helps remote monitoring of all the Windows services");
        otherApp.setAppLinkInPlayStore("com.calvodex.serverhealthmonitor");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/free-tools/server-health-monitor-android/index.html");

        otherAppsList.add(otherApp);
        //endregion

        //region AD Manager Lite
        otherApp = new OtherApp();
        otherApp.setAppName("Active Directory Manager Lite");
        // Icon names for this entry and the ones after it follow a different pattern, with a
        // "_smaller" suffix instead of "_small"; the same large-then-small override applies.
        otherApp.setAppIcon(R.drawable.icon_otherapp_free_ad_mgr);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.icon_otherapp_free_ad_mgr_smaller);
        }
        otherApp.setAppDesc("Allows you to manage the user accounts in your Active Directory");

        otherApp.setAppLinkInPlayStore("com.calvodex.admp.adusermgmt");
        // This web link is identical to the one set for the ADManager Plus entry further down.
        // Duplicate links are kept as they are, since no step here removes or merges entries.
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/products/ad-manager/");

        otherAppsList.add(otherApp);

        //endregion

        //region MibBrowser
        otherApp = new OtherApp();
        otherApp.setAppName("SNMP MIB Browser");
        otherApp.setAppIcon(R.drawable.ic_snmp);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.ic_snmp_small);
        }
        otherApp.setAppDesc("Enables the user to browse/view the MIB data of SNMP enabled network devices like desktops, routers, switches, etc., on the move");

        // This package id does not follow the com.calvodex prefix the others use. Keep it as
        // it is, because the store lookup depends on the exact id.
        otherApp.setAppLinkInPlayStore("com.zoho.snmpbrowser");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/products/mibbrowser-free-tool/");

        otherAppsList.add(otherApp);

        //endregion

        //region ADSelfService Plus
        otherApp = new OtherApp();
        otherApp.setAppName("ADSelfService Plus");
        otherApp.setAppIcon(R.drawable.icon_otherapp_ad_self_service_plus);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.icon_otherapp_ad_self_service_plus_smaller);
        }
        otherApp.setAppDesc("Empowers end-users with mobile password management capabilities");

        // This package id extends the ADManager Plus id with further segments. Because the value
        // is stored as an exact string, neither entry is affected by the other.
        otherApp.setAppLinkInPlayStore("com.calvodex.adssp.passwordselfservice");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/mobile-apps/adselfservice-plus-mobile-app.html");

        otherAppsList.add(otherApp);

        //endregion

        //region ADManager Plus
        otherApp = new OtherApp();
        otherApp.setAppName("ADManager Plus");
        otherApp.setAppIcon(R.drawable.icon_otherapp_ad_manager_plus);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.icon_otherapp_ad_manager_plus_smaller);
        }
        otherApp.setAppDesc("Enables your Active Directory administrators and helpdesk technicians to access and manage the user accounts in your network");

        otherApp.setAppLinkInPlayStore("com.calvodex.admp");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/products/ad-manager/");

        otherAppsList.add(otherApp);
        //endregion

        //region Password Manager Pro
        otherApp = new OtherApp();
        otherApp.setAppName("ME Password Manager Pro");
        otherApp.setAppIcon(R.drawable.icon_otherapp_pwd_mgr_pro);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.icon_otherapp_pwd_mgr_pro_smaller);
        }
        otherApp.setAppDesc("Empowers admins to securely retrieve privileged passwords anytime, anywhere");

        otherApp.setAppLinkInPlayStore("com.calvodex.pmp");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/products/passwordmanagerpro/");

        otherAppsList.add(otherApp);

        //endregion

        //region ServiceDesk Plus On-premises
        otherApp = new OtherApp();
        // The name contains a literal "|" character, which is stored unchanged; the same holds for
        // the cloud variant below.
        otherApp.setAppName("ServiceDesk Plus | On-premises");
        otherApp.setAppIcon(R.drawable.icon_otherapp_service_desk_plus);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.icon_otherapp_service_desk_plus_smaller);
        }
        otherApp.setAppDesc("Lets your technicians create, access and resolve requests from any place, anytime");

        otherApp.setAppLinkInPlayStore("com.calvodex.sdp");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/products/service-desk/");

        otherAppsList.add(otherApp);
        //endregion

        //region ServiceDesk Plus Ondemand
        otherApp = new OtherApp();
        otherApp.setAppName("ServiceDesk Plus | Cloud");
        otherApp.setAppIcon(R.drawable.icon_otherapp_ad_servicedesk_ondemand);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.icon_otherapp_ad_servicedesk_ondemand_smaller);
        }
        otherApp.setAppDesc("Offers mobile access for your technicians to access the tickets");

        otherApp.setAppLinkInPlayStore("com.calvodex.sdp.ondemand");
        // This link points to a different host from the other entries, so code that relies on a
        // single host would not match this entry.
        otherApp.setAppLinkInMEWebsite("http://ondemand.examplesoft.example/service-desk/index.html");

        otherAppsList.add(otherApp);
        //endregion

        //region MDM
        otherApp = new OtherApp();
        // The last entry added. Once it is appended the list holds eleven items, and it is
        // returned with no sorting or filtering.
        otherApp.setAppName("Examplesoft MDM");
        otherApp.setAppIcon(R.drawable.icon_otherapp_mdm);
        if (Utility.isDevice6InchOrLesser(context)) {
            otherApp.setAppIcon(R.drawable.icon_otherapp_mdm_smaller);
        }
        otherApp.setAppDesc("Helps system administrators to conquer the mobile device management for android devices");

        otherApp.setAppLinkInPlayStore("com.calvodex.mdm.android");
        otherApp.setAppLinkInMEWebsite("http://www.examplesoft.example/products/desktop-central/mobile-device-management-mdm.html");

        otherAppsList.add(otherApp);
        //endregion

        return otherAppsList;
    }
}
