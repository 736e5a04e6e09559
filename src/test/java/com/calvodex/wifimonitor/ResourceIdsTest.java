/*
 * Checks the built app against what its sources and manifest refer to. The first test scans every
 * .java and .kt file under src/main/java for R.type.name references, resolves each through the
 * generated R class and asks the resources for the name behind that id, collecting every mismatch.
 * The second test loads the application, activity and receiver classes the manifest names. It then
 * checks that each of the two widget actions reaches exactly one receiver, the channel graph
 * widget, with its provider XML as metadata. The source path is relative, so the first test needs
 * the module root as working directory.
 */
package com.calvodex.wifimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.calvodex.wifimonitor.brain.widgets.MEWidget_ChannelGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The build job: what the code names from R and the manifest exists in the built app. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyResourceTheCodeNamesResolvesToThatName() throws Exception {
        // R.styleable entries are attribute index arrays, not resources.
        Pattern ref = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
        // The lookbehind in ref rejects a match preceded by a letter, digit, underscore or dot, so
        // android.R.id.x or a package-qualified R is skipped and only bare R.type.name counts; the
        // sorted set keeps each pair once.
        TreeSet<String> named = new TreeSet<>();
        List<Path> sources = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            // Path.endsWith compares the last name element, so only a file named exactly R.java is
            // left out.
            walk.filter(p -> p.toString().matches(".*\\.(java|kt)") && !p.endsWith("R.java")).forEach(sources::add);
        }
        for (Path source : sources) {
            Matcher m = ref.matcher(new String(Files.readAllBytes(source), "UTF-8"));
            while (m.find()) {
                // A reference such as R.id.feedback is stored as "id/feedback", the form a full
                // resource name ends with after its package and colon.
                if (!m.group(1).equals("styleable")) named.add(m.group(1) + "/" + m.group(2));
            }
        }
        // Requiring more than 300 names makes a wrong source root or a broken pattern fail here
        // instead of passing with nothing to check.
        assertTrue(named.size() > 300);

        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        for (String typeName : named) {
            String[] parts = typeName.split("/");
            // A name with no field in R throws here, ClassNotFoundException or
            // NoSuchFieldException, and fails the test outright rather than being listed.
            Class<?> type = Class.forName("com.calvodex.wifimonitor.R$" + parts[0]);
            int id = type.getField(parts[1]).getInt(null);
            String actual;
            try {
                actual = res.getResourceName(id);
            } catch (Resources.NotFoundException e) {
                actual = "missing";
            }
            // For "layout/x" the check passes when the table gives "<package>:layout/x"; an id
            // mapped to another name, or "missing", is recorded as a wrong pair.
            if (!actual.endsWith(":" + typeName)) wrong.add(typeName + " -> " + actual);
        }
        // Comparing against an empty list makes a failure print every wrong pair at once.
        assertEquals(new ArrayList<String>(), wrong);
    }

    @Test
    public void manifestClassesLoadAndTheWidgetReceivesBothActionsWithItsProviderInfo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS);
        // Class.forName throws for any manifest entry whose class is not in the build.
        Class.forName(info.applicationInfo.className);
        for (ActivityInfo component : info.activities) Class.forName(component.name);
        for (ActivityInfo component : info.receivers) Class.forName(component.name);

        for (String action : new String[] { AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                MEWidget_ChannelGraph.WIDGET_UPDATE_ACTION_NAME }) {
            List<ResolveInfo> found = pm.queryBroadcastReceivers(
                    new Intent(action).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
            // The action string is the failure message, so a count other than one names the action
            // that broke.
            assertEquals(action, 1, found.size());
            ActivityInfo receiver = found.get(0).activityInfo;
            assertEquals(MEWidget_ChannelGraph.class.getName(), receiver.name);
            // The provider metadata holds a resource id; turning it back into a name proves it
            // points at widgetprovider_channel_graph in xml.
            assertEquals(app.getPackageName() + ":xml/widgetprovider_channel_graph", app.getResources()
                    .getResourceName(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)));
        }
    }
}
