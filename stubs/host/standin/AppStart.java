/*
 * The start command: runs the app the way Robolectric hosts it (the manifest's launcher activity
 * with the real HstApplication and the stand-ins of stubs/) and prints the texts on the screen.
 * Steps given as -Dsteps="step;step;..." then act as a user would, the screen printed after each:
 *   click:ID_OR_TEXT   swipe:ID   type:ID=TEXT   item:LIST_ID=POSITION   back   wait:MILLIS   text:TEXT (wait for it)
 *   tap:LIST_ID=POSITION (a finger on a row)   focus (the top window gets focus)   broadcast:ACTION (from the system)
 *   pull:ID (drag down)   scroll:ID (drag up)   row:TEXT[=ID] (tap the list row showing TEXT, or its view ID)
 *   link:URI (a link tapped in another app)
 * What the servers hold beforehand: -Daccount=NAME:PASSWORD (an account), -Dupdate=VERSION (an optional update offered).
 * Run: mvn -q test -Dtest=AppStart [-Daccount=...] [-Dupdate=...] [-Dsteps=...]
 */
package standin;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.store.MeetingStore;
import standin.web.Servers;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        String[] account = System.getProperty("account", "").split(":", 2);
        if (account.length == 2) {
            MeetingStore.get().addAccount(account[0], account[1], account[0], 2);
        }
        if (System.getProperty("update") != null) {
            Servers.setLatestVersion(System.getProperty("update"), true);
        }
        AppHost host = AppHost.launch();
        System.out.println(host.screen());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) {
                continue;
            }
            String[] parts = step.trim().split(":", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            String[] pair = arg.split("=", 2);
            switch (parts[0]) {
                case "click": host.click(arg); break;
                case "swipe": host.swipe(arg); break;
                case "type": host.type(pair[0], pair.length > 1 ? pair[1] : ""); break;
                case "item": host.clickItem(pair[0], Integer.parseInt(pair[1])); break;
                case "back": host.back(); break;
                case "wait": host.advance(Long.parseLong(arg)); break;
                case "text": host.waitForText(arg); break;
                case "tap": host.tapItem(pair[0], Integer.parseInt(pair[1])); break;
                case "focus": host.focus(); break;
                case "broadcast": host.broadcast(new Intent(arg)); break;
                case "pull": host.swipeVertical(arg, true); break;
                case "scroll": host.swipeVertical(arg, false).advance(1000); break;
                case "row": host.clickRow(pair[0], pair.length > 1 ? pair[1] : null); break;
                case "link": host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(arg))); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("> " + step + "\n" + host.screen());
        }
    }
}
