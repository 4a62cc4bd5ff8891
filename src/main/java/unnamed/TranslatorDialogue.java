/*
 * Loads '|'-terminated dialogue entries from a UTF-8 resource into a static list and serves them
 * by index. Loading happens once: readText does nothing while a list exists, and dispose drops the
 * list so a later readText can load again. Entries are copied through a 3000-char buffer, and line
 * breaks and spaces right after each '|' are skipped. Text after the final '|' is not kept.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class TranslatorDialogue {
    private static Vector dialogues;
    
    public static final short add = 0;
    public static final short choose = 1;
    public static final short remove = 2;
    public static final short view = 3;
    
    public static void readText(String fileName) {
        // A later call with a different file name is ignored until dispose runs.
        if(dialogues == null){
            dialogues = new Vector();
        
            try {
                InputStream is = Runtime.getRuntime().getClass().getResourceAsStream(fileName);
                InputStreamReader reader = new InputStreamReader(is,"UTF-8");
                char[] chunk = new char[2048];

                int charIndex, temp2;
                charIndex = temp2 = 0;
                char[] buffer = new char[3000];
                int contentLength = 0;
                int len;

                while ((len = reader.read(chunk, 0, 2048)) != -1) {
                    charIndex = 0;
                    while (charIndex < len) {
                        if (chunk[charIndex] == '|') {
                            // '|' ends an entry; skip the line breaks and spaces that follow it
                            dialogues.addElement(new String(buffer, 0, contentLength));
                            contentLength = 0;
                            while (++charIndex != len
                                    && (chunk[charIndex] == '\n' || chunk[charIndex] == '\r' || chunk[charIndex] == ' ')) {
                            }
                        } else {
                            buffer[contentLength] = chunk[charIndex];
                            charIndex++;
                            contentLength++;
                            // Entries may hold at most 2998 chars. The list stays non-null after
                            // this return, so readText will not retry until dispose.
                            if (contentLength >= buffer.length - 1) {
                                System.out.println("buffer overflow at " + dialogues.size() + " item");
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
    }

    /**
     * Calling this before readText, or after dispose, dereferences a null list and throws.
     */
    public static String get(int index) {
        if(index >= dialogues.size() ){
            return "missing string";
        }
        return (String) dialogues.elementAt(index);
    }
    
    public static int getSize(){
        return dialogues.size();
    }
    
    /**
     * Clears the entries and nulls the list, so the next readText reloads from the file.
     */
    public static void dispose(){
        if(dialogues != null){
            dialogues.removeAllElements();
            dialogues = null;
        }
    }
}
