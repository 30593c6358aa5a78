/*
 * These tests check what Mt.main writes for a folder of HTML and text files, and how Mt.loadMap
 * and Mt.translateWord parse and look up gloss entries. For the .htm and .html files here,
 * including one in a subfolder, main should write a UTF-8 copy whose name ends in "_C.htm", with
 * Chinese glosses in sub tags after matched words and phrases.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.TreeMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MtTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void mainWritesAnnotatedCopies() throws Exception {
    File root = tmp.getRoot();
    // The word "river" sits in a comment, a script and an attribute as well as in text, so the
    // test can check that only the text gets a gloss.
    STR.text2file("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\"></head>\n"
        + "<body><!-- river --><script>var river=1;</script><a title=\"river\">"
        + "The caf\u00e9 by the river. Two cities stood in spite of the rain.</a></body></html>",
        new File(root, "a.htm").getPath(), "ISO-8859-1");
    tmp.newFolder("sub");
    STR.text2file("<p>An ancient castle.</p>", new File(root, "sub/b.html").getPath(), "UTF-8");
    STR.text2file("river", new File(root, "c.txt").getPath(), "UTF-8");
    STR.text2file("<meta charset=\"ISO-8859-1\"><p>A caf\u00e9 by the river.</p>", new File(root, "d.htm").getPath(), "ISO-8859-1");

    Mt.main(new String[] {root.getPath()});
    String a = STR.file2text(new File(root, "a.htm_C.htm").getPath(), "UTF-8");
    // The expected output adds a space before "river" and before the full stop.
    assertTrue(a.contains("The caf\u00e9 by the  river<sub>\u6cb3</sub> ."));
    assertTrue(a.contains(" cities<sub>\u57ce\u5e02</sub> "));
    assertTrue(a.contains(" in spite of<sub>\u5c3d\u7ba1</sub> "));
    assertTrue(a.contains("<!-- river --><script>var river=1;</script><a title=\"river\">"));
    assertTrue(a.contains("charset=UTF-8\">"));
    // Both the meta tag and the content must use the new charset, so the old name must not survive
    // anywhere.
    assertFalse(a.contains("ISO-8859-1"));
    String b = STR.file2text(new File(root, "sub/b.html_C.htm").getPath(), "UTF-8");
    // This file had no charset meta, so the copy must start with one.
    assertTrue(b.startsWith("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n"));
    assertTrue(b.contains(" ancient<sub>\u53e4\u4ee3\u7684</sub> "));
    // A .txt file gets no annotated copy.
    assertFalse(new File(root, "c.txt_C.htm").exists());
    String d = STR.file2text(new File(root, "d.htm_C.htm").getPath(), "UTF-8");
    assertTrue(d.contains("<meta charset=\"UTF-8\"><p>A caf\u00e9 by the  river<sub>\u6cb3</sub> ."));

    // On a second run, the copies made by the first run must not be annotated again.
    Mt.main(new String[] {root.getPath()});
    assertFalse(new File(root, "a.htm_C.htm_C.htm").exists());
  }

  @Test
  public void loadMapAndTranslateWord() {
    // The input has a line with no '=', a repeated key, a 31-character value and a key with an
    // underscore.
    TreeMap map = Mt.loadMap("no entry\nthe=\u8fd9;\u90a3\nthe=x\nlong=" + "a".repeat(31) + "\nbig_deal=\u5927_\u4e8b\n");
    assertNull(map.get("no entry"));
    // The first line for a key is kept and the later "the=x" is ignored; only the first ';'
    // alternative is stored, followed by ";1".
    assertEquals("\u8fd9;1", map.get("the"));
    assertEquals("", Mt.translateWord("the", map, 2));
    // The lookup ignores case, and the third argument decides between an empty result (2) and the
    // gloss (1).
    assertEquals("\u8fd9", Mt.translateWord("The", map, 1));
    assertEquals("", Mt.translateWord("long", map, 1));
    // "big_deals" finds "big_deal" with the trailing s dropped, and the underscore in the gloss
    // comes back as a space.
    assertEquals("\u5927 \u4e8b", Mt.translateWord("big_deals", map, 1));
    assertNull(Mt.translateWord("unknown", map, 1));
  }
}
