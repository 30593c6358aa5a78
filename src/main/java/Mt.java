/*
 * Walks the file or directory tree named on the command line and annotates every .htm or .html
 * page with senses looked up in the dictionary file E2C.dic. One lowercased dictionary map is
 * built once and shared by every call. process reads a page in its declared charset, and translate
 * scans the text left to right, trying the patterns in order at each position. translateWord tries
 * suffix-stripped forms against the map. The result is written as UTF-8 next to the page, with
 * "_C.htm" appended to the full name.
 */
import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Mt {
  public static void main(String[] args) throws Exception {
    TreeMap map = loadMap(STR.file2text("E2C.dic","UTF-8").toLowerCase());
    dir(new File(args[0]), map);
  }
  
  public static void dir(File dr, TreeMap map) throws Exception {
    if (dr.isFile()) {
      process(dr, map);  
    } else if (dr.isDirectory()) {
      File[] f = dr.listFiles();
      for (int i=0; i < f.length; i++) {
        dir(f[i], map);  
      }  
    }
  }  
  
  public static void process(File file, TreeMap map) throws Exception {
    String fname = file.getAbsolutePath();
    if (!fname.endsWith(".htm") && !fname.endsWith(".html")) {
      return;
    }
    // Output names such as a.htm_C.htm end in _C.htm, so a rerun skips pages this program already
    // wrote.
    if (fname.endsWith("_C.htm")) return;
    String text = STR.file2text(fname, "UTF-8");
    // Yields null when the page has no "charset=". It yields "" when the value starts with a
    // quote, because the closing delimiter is then found at once.
    String encode = STR.innerText(text, "charset=", "\"");
    // A quoted value, as in <meta charset="ISO-8859-1">, is read between its quotes.
    String quote = "".equals(encode) ? "\"" : "";
    if (quote.length() > 0) encode = STR.innerText(text, "charset=\"", "\"");
    // Re-reads the page in the declared charset; the first read assumed UTF-8 only to find that
    // declaration.
    if (encode!=null) text = STR.file2text(fname, encode);
    System.out.println(fname + " : encode=" + encode);
    text = translateHtml(text, map, 100);
    if (encode==null) { 
      // Output is always UTF-8, so a page with no charset gets a meta tag that declares it.
      text = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" + text;                
    } else {
      // Keeps the quote style: charset=ISO-8859-1" becomes charset=UTF-8", and
      // charset="ISO-8859-1" becomes charset="UTF-8".
      text = STR.replace(text, "charset=" + quote + encode + "\"", "charset=" + quote + "UTF-8\"");                
    }
    STR.text2file(text, fname + "_C.htm", "UTF-8");
  }  
  
  // Each entry maps a word to "sense;lineNumber"; the line number serves as the frequency rank.
  public static TreeMap loadMap(String text) {
    TreeMap map = new TreeMap();
    String[] line = text.split("\n");
    for (int i=0; i < line.length; i++) {
      if (line[i]==null) continue;
      if (line[i].indexOf("=") < 0) continue;
      // The trailing space keeps a second field for a line like "abc=", which split would
      // otherwise drop because it is empty.
      String[] f = (line[i]+" ").split("=");
      // When a word repeats, only its first line counts.
      if (map.get(f[0].trim())==null) {
        map.put(f[0].trim(), STR.head(f[1].trim(),";")+";"+i);
      }
    }
    return map;
  }
  
  /**
   * translate marks each sense as {[sense]}. Those markers become <sub> tags here, and a style
   * block for them is put in front of the page.
   */
  public static String translateHtml(String html, Map map, int trigger) {
    html = translate(html, map, trigger);
    html = STR.replace(html, "{[", "<sub>");
    html = STR.replace(html, "]}", "</sub>");
    html = "" +
      "<STYLE>sub {font-size:14px; color:brown; font-weight:normal; text-decoration:none; }</STYLE>\n" + 
      html
      ;
    return html;
  }
  
  /**
   * Order matters: at each position the first pattern that matches wins. Longer phrases come
   * before shorter ones, and the final "." always matches one character under DOTALL, so the scan
   * always advances.
   */
  static final String[] patterns = {
      "<!--.*?-->",       // 0  HTML comment
      "<script.+?</script>",       // 1  script
      "<style.+?</style>",       // 2  style
      "<.+?>",       // 3  html tag 
      "\\d+",       // 4  numeric
      "\\w{1,20}@\\w{1,20}\\.\\w{1,20}\\.",       // 5  email
      "\\s+[A-Z][a-z]+\\s+,\\s+[A-Z][a-z]+",       // 6  capitalized name pair
      "[\\./]\\w{1,20}[\\./]",       // 7  file name or url
      "http://[\\w\\.]{1,30}",       // 8  url 
      "\\w+\\s+\\w+\\s+\\w+",       // 9  3-word phrase
      "\\w+\\s+\\w+",       // 10  2-word phrase
      "\\w+",       // 11  single word
      "[^\\w\\s\\d]{6,6}",       // 12  6 symbols
      "[^\\w\\s\\d]{5,5}",       // 13  5 symbols
      "[^\\w\\s\\d]{4,4}",       // 14  4 symbols
      "[^\\w\\s\\d]{3,3}",       // 15  3 symbols
      "[^\\w\\s\\d]{2,2}",       // 16  2 symbols
      "[^\\w\\s\\d]{1,1}",       // 17  1 symbol
      ".",       // 18  any thing 
  };    
  
  static final int WORD_BEGIN = 9;
  static final int WORD_END   = 17;
  static final int ENGLISH_WORD   = 11;
  
  /**
   * At each position, any match outside patterns 9 to 17 is copied unchanged. Inside that range a
   * phrase with no sense falls through to a shorter pattern. A single word (pattern 11) is
   * accepted even without a sense. For example, "red apple pie" with no phrase entry ends as the
   * word "red" alone.
   */
  public static String translate(String text, Map map, int trigger) {
    StringBuffer buf = new StringBuffer();
    int i=0;
    while (i<text.length()) {
      String  word    = null;
      String  sense   = null;
      for (int j=0; j<patterns.length; j++) {
        word  = matchAt(text, i, patterns[j]);
        if (word==null) continue;
        if (j < WORD_BEGIN || j > WORD_END) break;
        word = STR.replace(word, "-", " ");   // session-netseek => session netseek
        sense = translateWord(word, map, trigger);
        if (sense != null || j==ENGLISH_WORD) break;
      }
      // translateWord returns null when no form is found and "" for a common or overlong entry.
      // Both leave the word unmarked.
      if (sense==null) sense = "";
      if (sense.length()==0) 
        buf.append(word);
      else
        buf.append(" "+word+"{["+sense+"]} ");
      i = i + word.length(); 
    }
    return buf.toString();
  }
  
  /**
   * Each entry is "suffix;=replacement ". The first entry strips only the end marker, so the exact
   * form is tried first.
   */
  static final String[] suffixMacros = {
      ";= ",     
      "s;= ",     
      "es;= ",     
      "ies;=y ",      
      "ing;= ",      
      "ing;=e ",      
      "er;=e ",        
      "est;=e ",
      "ed;= ",     
      "d;= ",     
      "ly;= ",    
      "ies;=y ",   
      "al;= ",
      "able;= ",
  };
  
  public static String translateWord(String word, Map map, int trigger) {
    if (word==null) return null;
    // The ";" marks the word's end, so only a trailing suffix is replaced: "cities;" with "ies;=y
    // " gives "city", and "making;" with "ing;=e " gives "make".
    word = word.toLowerCase() + ";";
    for (int m=0; m< suffixMacros.length; m++) {
      String  w   = STR.replace(word, STR.head(suffixMacros[m],"="), STR.tail(suffixMacros[m],"=")).trim();
      String  s   = (String)map.get(w);
      if (s==null) continue;
      String  sense     = STR.head(s, ";");
      int     freq      = Integer.parseInt(STR.tail(s, ";"));
      // "" rather than null stops translate from trying shorter patterns for a word it did find.
      if (freq < trigger ) return "";
      if (sense.length() > 30) return "";
      return sense.replace('_', ' ').trim();
    }
    return null;
  }
  
  /**
   * Compiles the pattern on every call. lookingAt anchors the match at offset, and the matched
   * text, or null, is returned.
   */
  public static String matchAt(String text, int offset, String pattern) {
    Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE + Pattern.DOTALL);
    Matcher m = p.matcher(text.substring(offset));
    if (m.lookingAt()) { 
      return m.group(0); 
    } else {
      return null;
    }
  } 
  
}
