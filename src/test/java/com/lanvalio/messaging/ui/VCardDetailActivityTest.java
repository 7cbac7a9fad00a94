/*
 * Writes a two-contact vCard file into the cache directory and opens the detail activity on its
 * file URI through the vcard_uri extra. It then checks what the first fragment's expandable list
 * shows. The cards use versions 3.0 and 2.1, so both formats go through the same load. Each card
 * becomes one group, and each of its detail lines becomes a child.
 */
package com.lanvalio.messaging.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.messaging.datamodel.data.VCardLoader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VCardDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheContactsOfATwoContactVCard() throws Exception {
        File vcf = new File(app.getCacheDir(), "contacts.vcf");
        // Lines end in CRLF. The 2.1 card has no FN line, so the expected name "Richard Roe" has
        // to be built from its N field's family and given parts.
        Files.write(vcf.toPath(), ("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;;\r\nFN:Jane Doe\r\nTEL;TYPE=CELL:+1 555 0100\r\n"
                + "EMAIL:jane@example.com\r\nEND:VCARD\r\nBEGIN:VCARD\r\nVERSION:2.1\r\nN:Roe;Richard\r\nTEL;HOME:555 0199\r\nEND:VCARD\r\n")
                .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, VCardDetailActivity.class).putExtra("vcard_uri", Uri.fromFile(vcf));
        VCardDetailActivity activity = Robolectric.buildActivity(VCardDetailActivity.class, intent).setup().get();
        VCardDetailFragment fragment = (VCardDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The fragment's adapter is set only after the file has loaded. The loop waits up to 100
        // rounds, each a 20 ms real sleep plus a looper idle, and then reads the adapter the list
        // view actually holds.
        for (int i = 0; i < 100 && fragment.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(app.getMainLooper()).idle();
        }

        ExpandableListAdapter adapter = fragment.listView.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Jane Doe", ((VCardLoader.Entry) adapter.getGroup(0)).displayName);
        assertEquals("Richard Roe", ((VCardLoader.Entry) adapter.getGroup(1)).displayName);
        // Child 0 of group 0 is the first card's phone line. The expected string joins label,
        // value and click data, so TYPE=CELL must yield the label Cell and a tel: URI with the
        // number unchanged, spaces included.
        VCardLoader.Detail phone = (VCardLoader.Detail) adapter.getChild(0, 0);
        assertEquals("Cell +1 555 0100 tel:+1 555 0100", phone.label + " " + phone.value + " " + phone.clickIntent.getData());
        // The 2.1 card has a single TEL line and nothing else, hence exactly one child.
        assertEquals(1, adapter.getChildrenCount(1));
    }
}
