package org.valmeto.net.http;

/**
 * An Http Method (e.g., GET, PUT, DELETE, etc.) as defined
 * by the HTTP/1.1 protocol.
 *
 */
public class HttpMethod extends org.valmeto.util.Enum
{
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
}
