/*
 * Loads a key=value text resource into a static table of localized strings and looks strings up by
 * key. Later loads add to the same table, and a repeated key keeps its last value.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class PropertiesLoader {
   private static Hashtable strings = new Hashtable();

   public static boolean loadFile(String fileName, int index) {
      int line = 0;

      try {
         ResourceImageLoader.setResourcePath(fileName);
         String encoding = "UTF-8";
         ByteArrayInputStream stream;
         (stream = new ByteArrayInputStream(ResourceImageLoader.loadBytes(index))).mark(4);
         int first;
         if((first = stream.read()) == -1) {
            // With fewer than two bytes this throws while line is still 0, so the catch reports it
            // as an open failure.
            throw new IOException("Too short file: " + fileName);
         }

         int second;
         if((second = stream.read()) == -1) {
            throw new IOException("Too short file: " + fileName);
         }

         // a byte order mark selects the encoding, otherwise read from the start again
         if(first == 254 && second == 255) {
            encoding = "UnicodeBig";
         } else if(first == 255 && second == 254) {
            encoding = "UnicodeLittle";
         } else {
            stream.reset();
         }

         InputStreamReader reader = new InputStreamReader(stream, encoding);
         line = 1;
         String key = null;
         StringBuffer buffer = new StringBuffer();

         while(true) {
            int ch = reader.read();
            // Newlines between entries are skipped. Only the first '=' (61) ends the key; later
            // ones stay in the value.
            if(key == null && ch == 10) {
               continue;
            }

            if(key == null) {
               if(ch == 61) {
                  key = buffer.toString();
                  buffer = new StringBuffer();
                  continue;
               }
            } else {
               if(ch == 10 || ch == -1) {
                  // Strips trailing CR and LF. A CRLF line "abc\r" stores "abc", and a value
                  // ending in '|' loses that newline too. Index 0 is never removed.
                  for(int pos = buffer.length() - 1; pos > 0 && (buffer.charAt(pos) == '\n' || buffer.charAt(pos) == '\r'); --pos) {
                     buffer.deleteCharAt(pos);
                  }

                  // Empty values are not stored, so lookup returns the key itself.
                  if(buffer.length() > 0) {
                     strings.put(key, buffer.toString());
                  }

                  buffer = new StringBuffer();
                  ++line;
                  key = null;
                  continue;
               }

               // '|' stands for a line break inside a value
               if(ch == 124) {
                  ch = 10;
               }
            }

            // Reaching the end of the data while still in the key part drops any partial key.
            if(ch == -1) {
               reader.close();
               return true;
            }

            buffer.append((char)ch);
         }
      } catch (Exception e) {
         // line stays 0 until the reader is built, which separates open failures from parse
         // failures.
         if(line > 0) {
            System.out.println("Error near line " + line + " in file:" + fileName);
         } else {
            System.out.println("Could not open file " + fileName + " error:" + e.toString());
         }

         return false;
      }
   }

   public static String lookup(String key) {
      // A missing key comes back unchanged, so the caller still has text to show.
      return strings.get(key) == null?key:strings.get(key).toString();
   }
}
