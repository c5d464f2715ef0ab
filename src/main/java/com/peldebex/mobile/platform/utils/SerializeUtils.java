/*
 * Writes one object to a file with Java serialization and reads it back.
 */
package com.peldebex.mobile.platform.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {
	public static void serialization(String filePath, Object obj){
	    ObjectOutputStream out = null;
	    try {
			// Creates or overwrites the file. Open, write and close failures are rethrown
			// unchecked, so callers never see a checked exception.
			out = new ObjectOutputStream(new FileOutputStream(filePath));
			out.writeObject(obj);
		} catch (FileNotFoundException e){
		    throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
		    throw new RuntimeException("IOException occurred. ", e);
		} finally {
		    if(out != null)
				try {
				    out.close();
				} catch (IOException e) {
				    throw new RuntimeException("IOException occurred. ", e);
				}
		}
	}

	public static Object deserialization(String filePath){
	    FileInputStream file = null;
	    ObjectInputStream in = null;
	    // A missing file throws. An unknown class or any other read error, such as a corrupt
	    // stream, returns null, so a null result cannot tell a failure from a stored null.
	    try {
			file = new FileInputStream(filePath);
			in = new ObjectInputStream(file);
			return in.readObject();
		} catch (FileNotFoundException e) {
		    throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (ClassNotFoundException e){
		    return null;
		} catch (IOException e) {
		    return null;
		} finally {
		    // Closing the file stream is enough, since the object stream only wraps it.
		    if (file != null)
				try {
				    file.close();
				} catch (IOException e) {
				    throw new RuntimeException("IOException occurred. ", e);
				}
		}
	}

}
