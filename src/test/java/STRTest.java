/*
 * These tests check the STR helpers: slicing at separators, writing and reading files with newline
 * conversion, replace and expand, extracting text between markers and tag attribute values,
 * trimming and number formatting, and converting between text and a map. They also capture the
 * demo output of main.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class STRTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainPrintsItsResults() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Standard output is redirected into a buffer so the test can read what main prints.
        System.setOut(new PrintStream(out, true));
        try {
            STR.main(new String[0]);
        } finally {
            // Restoring the old stream in finally keeps later tests printing normally even if main
            // throws.
            System.setOut(old);
        }
        // Dropping carriage returns keeps the checks independent of the platform's line separator.
        String text = out.toString().replace("\r", "");
        assertTrue(text.startsWith("This is a test \nof Text.text2file().\n"));
        assertTrue(text.contains("replace(asample,Alex Sample) = <person name=\"Alex Sample\">Alex Sample@"));
        assertTrue(text.contains("expand(xml) = <person name=\"Alex Sample\">"));
        assertTrue(text.contains("innerText(xml, >, </) = asample@mail.example\n"));
        assertTrue(text.contains("trim(..abc.., .) = abc\n"));
    }

    @Test
    public void slicing() {
        // head and tail split at the first separator; with no separator, head gives the whole
        // string and tail gives an empty one.
        assertEquals("a", STR.head("a;b;c", ";"));
        assertEquals("abc", STR.head("abc", ";"));
        assertEquals("b;c", STR.tail("a;b;c", ";"));
        assertEquals("", STR.tail("abc", ";"));
        // last and noLast split at the last occurrence of a separator, which may be more than one
        // character long.
        assertEquals("c", STR.last("a;;b;;c", ";;"));
        assertEquals("abc", STR.last("abc", ";"));
        assertEquals("a;;b", STR.noLast("a;;b;;c", ";;"));
        assertEquals("abc", STR.noLast("abc", ";"));
    }

    @Test
    public void filesTurnNewlinesIntoCrLfAndBack() throws Exception {
        String named = tmp.newFile("latin.txt").getPath();
        STR.text2file("caf\u00e9\nbar", named, "ISO-8859-1");
        // Each \n is written as CR LF, and é becomes the single byte 0xE9 in ISO-8859-1.
        assertArrayEquals(new byte[] {'c', 'a', 'f', (byte) 0xe9, '\r', '\n', 'b', 'a', 'r'}, STR.file2bytes(named));
        assertEquals("caf\u00e9\nbar", STR.file2text(named, "ISO-8859-1"));
        String plain = tmp.newFile("plain.txt").getPath();
        STR.text2file("one\ntwo\n", plain);
        assertEquals("one\r\ntwo\r\n", new String(STR.file2bytes(plain), "US-ASCII"));
        assertEquals("one\ntwo\n", STR.file2text(plain));
    }

    @Test
    public void replaceAndExpand() {
        // Matches are found left to right without overlap, so "aaa" matches "aa" at 0 and becomes
        // "b" plus the leftover "a".
        assertEquals("ba", STR.replace("aaa", "aa", "b"));
        // Replacement text is not scanned again, so "a" to "aa" ends after one pass.
        assertEquals("aab", STR.replace("ab", "a", "aa"));
        assertEquals("abc", STR.replace("abc", "", "x"));
        assertEquals("abc", STR.replace("abc", "z", "x"));
        // Rules split on '|' are applied in order: "a-b" becomes "b-b", then "c-c", and the bare
        // "-" deletes, giving "cc".
        assertEquals("cc", STR.expand("a-b", "a=b|b=c|-"));
    }

    @Test
    public void innerTextAndTagValue() {
        assertEquals("UTF-8", STR.innerText("charset=UTF-8\">", "charset=", "\""));
        // The result is null when the start marker is missing or no end marker follows it.
        assertNull(STR.innerText("abc", "<", ">"));
        assertNull(STR.innerText("<abc", "<", ">"));
        // Only a whole attribute name matches, so data-name is skipped while xml:name counts.
        assertEquals("y", STR.tagValue("<a data-name=\"x\" name=\"y\">", "name"));
        assertEquals("x", STR.tagValue("name=\"x\"", "name"));
        assertEquals("z", STR.tagValue("<a xml:name=\"z\">", "name"));
        assertNull(STR.tagValue("<a data-name=\"x\">", "name"));
    }

    @Test
    public void trimAndFormat() {
        assertEquals("abc", STR.trim("..abc..", '.'));
        assertEquals("a.b", STR.trim("a.b", '.'));
        assertEquals("", STR.trim("...", '.'));
        // The result is rounded to at most two decimals with no trailing zeros, so 2.5 stays
        // "2.5".
        assertEquals("3.14", STR.format(3.14159, 2));
        assertEquals("2.5", STR.format(2.5, 2));
    }

    @Test
    public void textAndMap() {
        // Spaces around '=' are trimmed, lines with no '=' or an empty value are dropped, a later
        // key replaces an earlier one, and "3=x" keeps only "3".
        Map map = STR.text2map("b = 2\na=1\nnovalue=\nplain\nb=3=x\n");
        assertEquals(2, map.size());
        assertEquals("3", map.get("b"));
        // Entries come out one per line in key order, so a comes before b.
        assertEquals("a=1\nb=3\n", STR.map2text(map));
        assertEquals(map, STR.text2map(STR.map2text(map)));
    }
}
