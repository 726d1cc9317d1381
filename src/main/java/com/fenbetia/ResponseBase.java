package com.fenbetia;

import java.io.IOException;
import java.io.InputStream;

/** A base class for HTTP responses. */
public abstract class ResponseBase {
  protected int statusCode = 0;
  protected String reasonPhrase = "";
  protected String contentType = null;
  protected long contentLength = -1L;
  protected InputStream content = null;

  protected ResponseBase() {
  }

  /** The status code, which is issued by the server to indicate the status of a request. */
  public int getStatusCode() {
    return statusCode;
  }

  /** The reason phrase, which is issued by the server along with the status code. */
  public String getReasonPhrase() {
    return reasonPhrase;
  }

  /** Returns the length of the content provided by this response. */
  public long getContentLength() {
    return contentLength;
  }

  /** Retrieves the content type header for this response. */
  public String getContentType() {
    return contentType;
  }

  /**
   * Provides access to the content provided by this response.
   *
   * @see #close()
   */
  public InputStream getContent() {
    return content;
  }

  /** Closes the content of this response. */
  public void close() throws IOException {
    if (content != null)
      content.close();
  }
}
