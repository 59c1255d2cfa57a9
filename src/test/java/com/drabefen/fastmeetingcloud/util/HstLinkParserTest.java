/*
 * Checks HstLinkParser by feeding it whole invite links and reading back the fields it fills. Each
 * test gets a new parser from parse, so no values carry over from one case to the next.
 */
package com.drabefen.fastmeetingcloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of invite links: key=value segments after "//", split on "/". */
@RunWith(RobolectricTestRunner.class)
public class HstLinkParserTest {

    /**
     * The getters only read what parser() stored, so parser() has to run before any of them.
     */
    private static HstLinkParser parse(String link) {
        HstLinkParser parser = new HstLinkParser();
        parser.parser(link);
        return parser;
    }

    @Test
    public void linkWithoutDoubleSlashGivesNothing() {
        // Without "//" no segment is read, and the fields keep their defaults: null for strings
        // and 0 for numbers.
        HstLinkParser parser = parse("fastmeeting:rid=100001/uname=bo/utype=2");
        assertNull(parser.getUname());
        assertEquals(0, parser.getRid());
    }

    @Test
    public void segmentWithMoreThanOneEqualsIsSkipped() {
        // Both "uname=a=b" and the empty "rpwd=" leave their fields null, while rid and utype are
        // still read, so one bad segment does not stop the segments after it.
        HstLinkParser parser = parse("fastmeeting://rid=100001/uname=a=b/utype=1/rpwd=");
        assertNull(parser.getUname());
        assertNull(parser.getRpwd());
        assertEquals(100001, parser.getRid());
        assertEquals(1, parser.getUtype());
    }

    @Test
    public void valuesAreUrlDecoded() {
        // The encoded "%2F" survives the split on "/" and decodes to "/" inside the value, and "+"
        // decodes to a space.
        HstLinkParser parser = parse("fastmeeting://uname=Li%20Lei/upwd=p%2Fw%3D1/rpwd=%zz/link=a+b");
        assertEquals("Li Lei", parser.getUname());
        assertEquals("p/w=1", parser.getUpwd());
        // "%zz" is not a valid escape, and the test expects an empty string from it, not null.
        assertEquals("", parser.getRpwd());
        assertEquals("a b", parser.getLink());
    }
}
