/*
 * Static string and file helpers: delimiter splitting, whole-file text reading and writing with an
 * optional charset, literal replacement, extraction between markers and a key=value text format
 * for maps. file2text drops every \r and text2file writes \n as \r\n. main only demonstrates the
 * helpers on the file Text.out.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;

public class STR {

    public static void main(String args[]) throws Exception {
        text2file("This is a test \nof Text.text2file().", "Text.out");
        String text = file2text("Text.out");
        System.out.println(text);

      String xml = ""
+ "<person name=\"asample\">" 
+ 	  "asample@mail.example"
+ 	  "<tel>020000000</tel>"
+ 	  "<tel>0900000000</tel>"
+ "</person>";
	System.out.println("xml = " + xml);
	System.out.println("replace(asample,Alex Sample) = " + STR.replace(xml, "asample", "Alex Sample"));
	System.out.println("expand(xml) = " + STR.expand(xml, "asample=Alex Sample"));
	System.out.println("innerText(xml, >, </) = " + STR.innerText(xml, ">", "<"));

	System.out.println("trim(..abc.., .) = " + STR.trim("..abc..", '.'));

    }

    /**
     * For "a;b;c" with ";", head gives "a", tail "b;c", last "c" and noLast "a;b". When the
     * delimiter is missing, tail gives "" and the other three give the whole text.
     */
    public static String head(String text, String del) {
        int k = text.indexOf(del);
        if (k < 0) {
            return text;
        } else {
            return text.substring(0, k);
        }
    }

    public static String tail(String text, String del) {
        int k = text.indexOf(del);
        if (k < 0) {
            return "";
        } else {
            return text.substring(k + del.length());
        }
    }

    public static String last(String text, String del) {
        int k = text.lastIndexOf(del);
        if (k < 0) {
            return text;
        } else {
            return text.substring(k + del.length());
        }
    }

    public static String noLast(String text, String del) {
        int k = text.lastIndexOf(del);
        if (k < 0) {
            return text;
        } else {
            return text.substring(0, k);
        }
    }

    public static byte[] file2bytes(String fname)
            throws Exception {
        File f = new File(fname);
        // The buffer is sized from the file length cast to int, and readFully fills it completely.
        int fileSize = (int) f.length();
        FileInputStream file = new FileInputStream(f);
        DataInputStream in = new DataInputStream(file);
        byte[] bbuffer = new byte[fileSize];
        in.readFully(bbuffer);
        in.close();
        return bbuffer;
    }

    public static String file2text(String fname, String encode)
            throws Exception {
        int    nblock      = 1024 * 4;
        FileInputStream infile = new FileInputStream(fname);
        // A null encode leaves the platform default charset in use.
        InputStreamReader reader = new InputStreamReader(infile);
        if (encode != null) {
            reader = new InputStreamReader(infile, encode);
        }
        BufferedReader in = new BufferedReader(reader, nblock);
        StringBuffer out = new StringBuffer();
        // The loop ends after the first read that returns fewer than nblock chars, which includes
        // -1 at end of stream.
        while (true) {
            char textbuffer[] = new char[nblock];
            int readSize = in.read(textbuffer, 0, nblock);
            if (readSize > 0) {
                out.append(new String(textbuffer, 0, readSize));
            }
            if (readSize < nblock) {
                break;
            }
        }
        in.close();
        // Removing \r turns CRLF line endings into plain \n for callers.
        return replace(out.toString(), "\r", "");
    }

    public static String file2text(String fname)
            throws Exception {

        return file2text(fname, null);
    }

    public static void text2file(String text, String fname, String encode)
            throws Exception {
        FileOutputStream outfile = new FileOutputStream(fname);
        Writer writer = null;
        if (encode == null) {
            writer = new OutputStreamWriter(outfile);
        } else {
            writer = new OutputStreamWriter(outfile, encode);
        }
        // Each \n becomes \r\n, which reverses what file2text removes.
        text = replace(text, "\n", "\r\n");
        writer.write(text);
        writer.close();
    }

    public static void text2file(String text, String fname)
            throws Exception {
        text2file(text, fname, null);
    }

    /**
     * A literal, non-regex replacement of every non-overlapping occurrence, scanning left to
     * right, so replace("aaa","aa","b") gives "ba". An empty oldStr is returned as is, since
     * indexOf("") would match at every offset.
     */
    public static String replace(String source, String oldStr, String newStr) {
        if (oldStr.length() == 0) {
            return source;
        }
        if (source.indexOf(oldStr) < 0) {
            return source;
        }
        StringBuffer result = new StringBuffer();
        int off = 0;
        int k = 0;
        while ((k = source.indexOf(oldStr, off)) >= 0) {
            result.append(source.substring(off, k));
            result.append(newStr);
            off = k + oldStr.length();
        }
        result.append(source.substring(off));
        return result.toString();
    }

    /**
     * Returns the text between the first leftTag and the next rightTag after it, or null if either
     * is missing: innerText("<a>x</a>", ">", "<") gives "x".
     */
    public static String innerText(String source, String leftTag, String rightTag) {
        int k1 = source.indexOf(leftTag);
        if (k1 < 0) {
            return null;
        }
        k1 = k1 + leftTag.length();
        int k2 = source.indexOf(rightTag, k1);
        if (k2 < 0) {
            return null;
        }
        return source.substring(k1, k2);
    }

    /**
     * map has the form "old=new|old2=new2". Pairs are applied in order, so later pairs also act on
     * earlier replacements.
     */
    public static String expand(String source, String map) {
        String[] pairs = map.split("\\|");
        for (int i = 0; i < pairs.length; i++) {
            String oldStr = head(pairs[i], "=");
            String newStr = tail(pairs[i], "=");
            source = replace(source, oldStr, newStr);
        }
        return source;
    }

    /**
     * A string made only of ch gives "", because j stops at i - 1.
     */
    public static String trim(String text, char ch) {
        int i = 0;
        int j = text.length() - 1;
        while (i < text.length() && text.charAt(i) == ch) {
            i = i + 1;
        }
        while (j >= i && text.charAt(j) == ch) {
            j = j - 1;
        }
        return text.substring(i, j + 1);
    }

    /**
     * Rounds to fieldSize decimals: format(3.14159, 2) computes round(314.159) = 314, divides by
     * 100 and gives "3.14".
     */
    public static String format(double d, int fieldSize) {
        double pow = Math.pow(10, fieldSize);
        return "" + Math.round(d * pow) / pow;
    }

    public static String tagValue(String htmlTag, String name) {
        // The leading space lets an attribute at the very start still match " name=\"". The ":"
        // form is tried next for prefixed names such as xml:lang.
        htmlTag = " " + htmlTag;
        String rc = innerText(htmlTag, " " + name + "=\"", "\"");
        if (rc == null || rc.length() == 0) {
            rc = innerText(htmlTag, ":" + name + "=\"", "\"");
        }
        return rc;
    }

    public static TreeMap text2map(String text) {
        TreeMap map = new TreeMap();
        String[] line = text.split("\n");
        for (int i = 0; i < line.length; i++) {
          // Only the first two fields count, so "a=b=c" maps a to b. Lines without a value are
          // skipped, and a later duplicate key overwrites an earlier one.
          String[] pair = line[i].split("=");
          if (pair.length < 2) continue;
          map.put(pair[0].trim(), pair[1].trim());
        }
        return map;
    }

    public static String map2text(Map map) {
        StringBuffer buf = new StringBuffer();
        // Keys and values are paired by index, which relies on both views iterating in the same
        // order, as they do for TreeMap.
        Object[] key = map.keySet().toArray();
        Object[] value = map.values().toArray();
        for (int i = 0; i < key.length; i++) {
            buf.append(key[i] + "=" + value[i] + "\n");
        }
        return buf.toString();
    }
}
