/*
 * Copies the status, the reason phrase and, when an entity exists, its stream, length and content
 * type from an Apache HttpResponse into ResponseBase fields; close shuts the stream, then consumes
 * the entity.
 */
package com.fenbetia;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

final class EntityResponse extends ResponseBase {

  HttpEntity entity;

  EntityResponse(HttpResponse response) throws IOException {
    statusCode = response.getStatusLine().getStatusCode();
    reasonPhrase = response.getStatusLine().getReasonPhrase();

    entity = response.getEntity();

    if (entity != null) {
      content = entity.getContent();
      contentLength = entity.getContentLength();
      // The header can be absent, in which case contentType stays null.
      if (entity.getContentType() != null)
        contentType = entity.getContentType().getValue();
    }
  }

  @Override
  public void close() throws IOException {
    super.close();
    if (entity != null)
      entity.consumeContent();
  }
}
