/*
 * Turns a Serializable object into a storable string and back. Java serialization bytes are mapped
 * one char per byte through ISO-8859-1, then URL-encoded so the text can be stored as a preference
 * value. Any failure returns null in either direction instead of throwing.
 */
package com.calvalio.cashier_h5.manager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ObjectCodec {

  @SuppressWarnings("unchecked")
  public static <T> T deserialize(String data){
    if (data == null || data.length() < 1) {
      return null;
    }
    T obj = null;
    InputStream in = null;
    ObjectInputStream reader = null;
    try {
      String dataCopy = URLDecoder.decode(data, "UTF-8");
      in = new ByteArrayInputStream(dataCopy.getBytes("ISO-8859-1"));
      reader = new ObjectInputStream(in);
      obj = (T) reader.readObject();
    } catch (Throwable ignored) {
    }finally {
      closeQuietly(in);
      closeQuietly(reader);
    }
    return obj;
  }

  public static <T> String serialize(T obj){
    if (obj == null) {
      return null;
    }
    String data = null;
    ByteArrayOutputStream out = null;
    ObjectOutputStream writer = null;
    try {
      out = new ByteArrayOutputStream();
      writer = new ObjectOutputStream(out);
      writer.writeObject(obj);
      data = out.toString("ISO-8859-1");
      data = URLEncoder.encode(data, "UTF-8");
    } catch (Throwable ignored) {
    }finally {
      closeQuietly(out);
      closeQuietly(writer);
    }
    return data;
  }

  /**
   * Accepts any object but closes it only when it is one of the four stream or reader/writer
   * types; other types and close errors are ignored.
   */
  public static void closeQuietly(Object obj){
    if (obj == null) {
      return;
    }
    try {
      if (obj instanceof InputStream) {
        ((InputStream) obj).close();
      }
      else if (obj instanceof OutputStream) {
        ((OutputStream) obj).close();
      }
      else if (obj instanceof Writer) {
        ((Writer) obj).close();
      }
      else if (obj instanceof Reader) {
        ((Reader) obj).close();
      }
    }
    catch (Throwable ignored) {
    }
  }
}
