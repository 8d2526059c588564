/*
 * Unit tests for the four lottery XML parsers. Each test wraps a literal string in an InputSource
 * and checks the records that parse() returns: field values, how an id child element interacts
 * with the id attribute, and text outside records. The last test shows that a record with no id
 * attribute throws out of parse.
 */
package app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.xml.sax.InputSource;

public class ParsersTest {
    private static InputSource xml(String s) {
        return new InputSource(new StringReader(s));
    }

    @Test
    public void latestReadsEachDrawAndIgnoresTextOutsideIt() throws Exception {
        // The "header" and "trailer" text between draws is ignored, and the spaces around the date
        // are trimmed. The second draw gives a record even though it has only no1.
        List<LatestData> draws = LatestParser.parse(xml("<draws>header<draw>\n <draw_date> 2025-06-03 </draw_date>"
                + "<no1>04</no1><no6>40</no6><sno1>36</sno1><sno6>14</sno6><winner>1|7</winner><prize>$9|$8</prize>"
                + "<updated>0</updated></draw>trailer<draw><no1>05</no1></draw></draws>"));
        assertEquals(2, draws.size());
        LatestData d = draws.get(0);
        assertEquals("2025-06-03|04|40|36|14|1|7|$9|$8|0", String.join("|", d.getDrawDate(), d.getNumber1(),
                d.getNumber6(), d.getSpecialNumber1(), d.getSpecialNumber6(), d.getWinner(), d.getPrize(), d.getUpdated()));
        assertEquals("05", draws.get(1).getNumber1());
    }

    @Test
    public void historyTakesTheIdAttributeUnlessAChildIdOverrides() throws Exception {
        // The second Draw has id attribute 2, but its id child of 9 wins. Fields that are absent
        // print as 'null'.
        List<HistoryData> draws = HistoryParser.parse(xml("<draws><Draw id=\"1\"><draw_date>2025-05-16</draw_date>"
                + "<no1>04</no1><no2>08</no2><no3>15</no3><no4>38</no4><no5>41</no5><no6>43</no6></Draw>"
                + "<Draw id=\"2\"><id>9</id><no1>03</no1></Draw></draws>"));
        assertEquals("HistoryData{id=1, drawdate='2025-05-16', no1='04', no2='08', no3='15', no4='38', no5='41',"
                + " no6='43'}", draws.get(0).toString());
        assertEquals("HistoryData{id=9, drawdate='null', no1='03', no2='null', no3='null', no4='null', no5='null',"
                + " no6='null'}", draws.get(1).toString());
    }

    @Test
    public void combReadsFieldsAndAChildIdOverrides() throws Exception {
        // The id child 5 replaces attribute 1, and the empty comb with id 2 still becomes a
        // record.
        List<CombinationData> combs = CombXmlParser.parse(xml("<combs><comb id=\"1\"><freq>9</freq>"
                + "<pairs>04|36#07|19</pairs><curDraw>1#0</curDraw><id>5</id></comb><comb id=\"2\"/></combs>"));
        assertEquals(2, combs.size());
        CombinationData c = combs.get(0);
        assertEquals("9 04|36#07|19 1#0", c.getFrequency() + " " + c.getPairs() + " " + c.getCurrentDraw());
        assertTrue(c.toString().endsWith("id=5}"));
        assertTrue(combs.get(1).toString().endsWith("id=2}"));
    }

    @Test
    public void oddEvenAndHotColdReadTheirFields() throws Exception {
        List<OddEvenData> odd = OddEvenParser.parse(xml("<oddevens><oddeven id=\"1\"><comb>0|6</comb>"
                + "<stat_prop>0.9%</stat_prop><stat_draws>1</stat_draws><actual_draws>0</actual_draws>"
                + "<lastoccur>-1</lastoccur></oddeven></oddevens>"));
        assertEquals("OddEvenData{id=1, comb='0|6', stat_prop='0.9%', stat_draws='1', actual_draws='0',"
                + " lastoccur='-1'}", odd.get(0).toString());
        List<DrawEntry> hot = XmlLottoParser.parse(xml("<draws><draw id=\"1\"><number>01</number>"
                + "<opencount>11</opencount><unopencount>18</unopencount><openflag>No</openflag>"
                + "<unopenflag>Yes</unopenflag><count>12</count><redflag>R</redflag><blueflag>B</blueflag>"
                + "<hotcoolflag>H</hotcoolflag></draw></draws>"));
        DrawEntry e = hot.get(0);
        assertEquals("01 11 18 No Yes 12 R B H", String.join(" ", e.getNumber(), e.getOpenCount(),
                e.getUnopenCount(), e.getOpenFlag(), e.getUnopenFlag(), e.getCount(), e.getRedFlag(),
                e.getBlueFlag(), e.getHotCoolFlag()));
    }

    @Test
    public void aRecordWithoutItsIdAttributeStopsTheParse() {
        // Each parser fails the whole parse with NumberFormatException when a record has no id
        // attribute, rather than skipping that record.
        assertThrows(NumberFormatException.class, () -> HistoryParser.parse(xml("<draws><Draw><no1>1</no1></Draw></draws>")));
        assertThrows(NumberFormatException.class, () -> CombXmlParser.parse(xml("<combs><comb/></combs>")));
        assertThrows(NumberFormatException.class, () -> OddEvenParser.parse(xml("<oddevens><oddeven/></oddevens>")));
        assertThrows(NumberFormatException.class, () -> XmlLottoParser.parse(xml("<draws><draw/></draws>")));
    }
}
