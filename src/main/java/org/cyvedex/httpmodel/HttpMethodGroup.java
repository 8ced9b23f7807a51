package org.cyvedex.httpmodel;

public class HttpMethodGroup
{
  /**
   * The groups shown in the method combo; the first method of the first group is the default.
   */
  protected static final HttpMethodGroup[] METHOD_GROUPS = {
    new HttpMethodGroup("Common", new HttpMethod[] { HttpMethod.GET, HttpMethod.POST, HttpMethod.HEAD }),
    new HttpMethodGroup("Other", new HttpMethod[] { HttpMethod.PUT, HttpMethod.DELETE, HttpMethod.OPTIONS,
                                                    HttpMethod.TRACE, HttpMethod.CONNECT })
  };

  public static HttpMethodGroup[] getMethodGroups()
  {
    return METHOD_GROUPS;
  }

  protected HttpMethod[] members;

  protected String name;

  /**
   * The array is stored as given, not copied; changes made by the caller show through
   * getMethods().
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

  public HttpMethod[] getMethods()
  {
    return members;
  }
}
