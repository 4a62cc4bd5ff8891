/*
 * Loads a UTF-8 resource into a static list of strings, one entry per '|'-terminated segment, and
 * serves them by index. readText must run before get, showText or getSize, because the list is
 * created there; each call replaces the previous list. Text is read in 2048-char chunks and copied
 * into a 400-char buffer. Text after the final '|' is never added.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class Translator {
    private static Vector strings;
    
    public static final short add = 0;
    public static final short choose = 1;
    public static final short remove = 2;
    public static final short view = 3;
    
    public static void readText(String fileName) {
        strings = new Vector();
        
        try {
            // The name is resolved through the Runtime object's class, so relative names resolve
            // against that class's package; a leading '/' resolves from the root.
            InputStream is = Runtime.getRuntime().getClass().getResourceAsStream(fileName);
            InputStreamReader reader = new InputStreamReader(is,"UTF-8");
            char[] chunk = new char[2048];
            
            int charIndex, temp2;
            charIndex = temp2 = 0;
            char[] buffer = new char[400];
            int contentLength = 0;
            int len;

            while ((len = reader.read(chunk, 0, 2048)) != -1) {
                charIndex = 0;
                while (charIndex < len) {
                    if (chunk[charIndex] == '|') {
                        // '|' ends an entry; skip the line breaks and spaces that follow it
                        strings.addElement(new String(buffer, 0, contentLength));
                        contentLength = 0;
                        // Skipping stops at the end of the chunk, so whitespace that begins the
                        // next chunk becomes part of the next entry.
                        while (++charIndex != len
                                && (chunk[charIndex] == '\n' || chunk[charIndex] == '\r' || chunk[charIndex] == ' ')) {
                        }
                    } else {
                        buffer[contentLength] = chunk[charIndex];
                        charIndex++;
                        contentLength++;
                        // An entry may hold at most 398 chars. At 399 the load stops and keeps
                        // only the entries already added.
                        if (contentLength >= buffer.length - 1) {
                            System.out.println("buffer overflow at " + strings.size() + " item");
                            return;
                        }
                    }
                }
            }
            reader.close();
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Indexes past the end yield the placeholder text; a negative index reaches elementAt, which
     * throws.
     */
    public static String get(int index) {
        if(index >= strings.size() ){
            return "missing string";
        }
        return (String) strings.elementAt(index);
    }

    /**
     * Builds a numbered listing such as "0. first \n 1. second \n ".
     */
    public static String showText() {
        String str = "";
        for (int i = 0; i < strings.size(); i++) {
            str += i + ". " + strings.elementAt(i)+" \n ";
        }
        return str;
    }
    
    public static int getSize(){
        return strings.size();
    }
}
