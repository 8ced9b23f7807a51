package org.valmeto.net.http;

public class HttpMethodGroup
{
  protected HttpMethod[] members;

  protected String name;

  /**
   * The array is stored as given, not copied; changes made by the caller show through
   * getMembers().
   */
  public HttpMethodGroup(String name, HttpMethod[] members)
  {
    this.name = name;
    this.members = members;
  }

  public String getName()
  {
    return name;
  }

  public HttpMethod[] getMembers()
  {
    return members;
  }
}
