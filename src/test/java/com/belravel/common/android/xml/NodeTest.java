/*
 * Checks the XML Node API on inline documents and on the messages feed. Child lookups take the
 * first match, and missing names give null, false or 0. Booleans are true only for true in any
 * case, and int lookups fall back to the given default. Malformed XML yields an empty node, and a
 * feed document maps into MessageData.
 */
package com.belravel.common.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nhl.mobile.AppTest;
import com.belravel.nhl.mobile.features.messages.MessageData;

public class NodeTest extends AppTest {

	private static Node parse(String xml) {
		return NodeFactory.nodeFromBytes(xml.getBytes());
	}

	@Test
	public void lookupsTakeTheFirstChildAndMissingOnesGiveNullOrFalse() {
		Node n = parse("<Root><Item>  one <![CDATA[& two]]> </Item><Other/><Item>three</Item></Root>");
		// The text is joined across the CDATA section and trimmed: "  one " then "& two" then " "
		// gives "one & two".
		assertEquals("one & two", n.getTextForChild("Item"));
		assertEquals(2, n.countChildrenWithName("Item"));
		// Index 1 is the second Item; Other between them is not counted.
		assertEquals("three", n.getChildrenWithName("Item").get(1).text);
		assertTrue(n.hasChildWithName("Other"));
		// A present but empty child reads as an empty string, while a missing one reads as null.
		assertEquals("", n.getTextForChild("Other"));

		assertFalse(n.hasChildWithName("Missing"));
		assertNull(n.getChildWithName("Missing"));
		assertNull(n.getTextForChild("Missing"));
		assertEquals(0, n.countChildrenWithName("Missing"));
		assertFalse(n.getBooleanChildWithName("Missing"));
		assertNull(n.getAttributeWithName("Missing"));
	}

	@Test
	public void booleansAreTrueOnlyForTrueInAnyCaseAndIntsFallBackWhenAbsent() {
		Node n = parse("<Root a=\"TRUE\" b=\"yes\" c=\"1\" factor=\"3\"><On>True</On><Off>1</Off></Root>");
		assertTrue(n.getBooleanAttributeWithName("a"));
		// Only true in any case counts; yes and 1 read as false, as does the missing d.
		assertFalse(n.getBooleanAttributeWithName("b"));
		assertFalse(n.getBooleanAttributeWithName("c"));
		assertFalse(n.getBooleanAttributeWithName("d"));
		assertTrue(n.getBooleanChildWithName("On"));
		assertFalse(n.getBooleanChildWithName("Off"));
		assertEquals(3, n.getIntAttributeWithName("factor", 1));
		// The default is returned only when the attribute is absent.
		assertEquals(1, n.getIntAttributeWithName("missing", 1));
	}

	@Test
	public void unreadableDocumentGivesAnEmptyNode() {
		Node n = parse("<Root><Unclosed></Root>");
		// A malformed document gives an empty node instead of throwing, so every lookup finds
		// nothing.
		assertFalse(n.hasChildWithName("YinzNode"));
		assertEquals(0, n.countChildrenWithName("Unclosed"));
	}

	@Test
	public void feedDocumentParsesIntoItsDataClass() {
		// The feed is fetched from the local server so the test parses the bytes the app would
		// receive.
		byte[] feed = ConnectionFactory.getConnection("http://localhost:" + PORT + "/messages", ConnectionFactory.RequestMethod.GET, null, null, null, true).data;
		MessageData messages = new MessageData(NodeFactory.nodeFromBytes(feed));
		assertEquals(3, messages.size());
		// The third message has no date, so d is null.
		assertNull(messages.get(2).d);
		assertEquals("311", messages.get(0).id);
		assertEquals("Fan appreciation night", messages.get(1).title);
		assertEquals("http://localhost:8642/messages/312.html", messages.get(1).url);
		assertEquals(1301162400000L, messages.get(0).d.getTime());
		assertTrue(messages.get(0).date_formatted.endsWith(", 2011"));

		// A date that does not parse leaves no date and an empty label.
		MessageData bad = new MessageData(parse("<Messages><Message><Id>9</Id><Date>Friday</Date></Message></Messages>"));
		assertNull(bad.get(0).d);
		assertEquals("", bad.get(0).date_formatted);
	}
}
