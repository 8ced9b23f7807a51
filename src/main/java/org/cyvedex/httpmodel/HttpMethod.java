package org.cyvedex.httpmodel;

/**
 * An Http Method (e.g., GET, PUT, DELETE, etc.) as defined
 * by the HTTP/1.1 protocol.
 *
 */
public class HttpMethod extends org.valmeto.util.Enum
{
  public static final HttpMethod OPTIONS = new HttpMethod("OPTIONS");
  public static final HttpMethod GET = new HttpMethod("GET");
  public static final HttpMethod HEAD = new HttpMethod("HEAD");
  public static final HttpMethod POST = new HttpMethod("POST", true);
  public static final HttpMethod PUT = new HttpMethod("PUT", true);
  public static final HttpMethod DELETE = new HttpMethod("DELETE");
  public static final HttpMethod TRACE = new HttpMethod("TRACE");
  public static final HttpMethod CONNECT = new HttpMethod("CONNECT");

  protected static final HttpMethod[] ALL = { OPTIONS, GET, HEAD, POST, PUT, DELETE, TRACE, CONNECT };

  /**
   * Whether or not this HttpMethod contains an
   * entity body, typically it does not.
   */
  protected boolean hasMethodBody = false;

  /**
   * Creates an HttpMethod with the given string
   * representation.
   * @param name String representation of the Http Method
   */
  public HttpMethod(String name)
  {
    super(name);
  }

  /** Detailed constructor that allows for an entity body.
   * @param name String representation of the Http Method
   * @param hasMethodBody whether or not this Http Method will contain an
   * entity body.
   */
  public HttpMethod(String name, boolean hasMethodBody)
  {
    super(name);
    this.hasMethodBody = hasMethodBody;
  }

  /**
   * Returns whether or not this HttpMethod contains an
   * entity body.
   * @return boolean entity body status: true if this method contains
   * an entity body, false otherwise.
   */
  public boolean hasEntityBody()
  {
    return hasMethodBody;
  }

  /**
   * Looks up one of the HTTP/1.1 methods by its exact name.
   * @throws HttpUnknownMethodException if no method has that name
   */
  public static HttpMethod getMethod(String name) throws HttpUnknownMethodException
  {
    for (HttpMethod method : ALL)
    {
      if (method.getName().equals(name))
      {
        return method;
      }
    }
    throw new HttpUnknownMethodException(name);
  }
}
