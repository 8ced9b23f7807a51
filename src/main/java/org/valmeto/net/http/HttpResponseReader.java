/*
 * Pairs an input stream with a Swing document; the constructor only stores both and reads nothing.
 */
package org.valmeto.net.http;

import java.io.InputStream;

import javax.swing.text.Document;

class HttpResponseReader
{
  protected InputStream input;
  protected Document document;

  public HttpResponseReader(InputStream input, Document document)
  {
    super();

    this.input = input;
    this.document = document;    
  }
}
