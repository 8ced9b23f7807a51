package org.cyvedex.httpmodel;

/**
 * Represents a standard name-value pair HTTP message header.
 */
public class HttpHeader
{
        
    /**
     * The header name.
     */
    protected String name;
    
    /**
     * The header value.
     */
    protected String value;
    
    /**
     * A string representation of the header.
     */
    protected String string;
    
    /** 
     * The computed hash code.
     */
    protected int hashCode = 0;
    
    /**
     * Constructs a new HttpHeader given the specified name and content.
     *
     * @param name The header name.
     * @param value The header content.
     */
    public HttpHeader(String name, String value)
    {
        // The name and value are kept as given; neither is checked for null or trimmed, so a null
        // prints as "null" in the string form.
        this.name = name;
        this.value = value;
        // The "name: value" form is built once here, and both toString and hashCode depend on it;
        // for example ("Host", "a") gives "Host: a".
        string = new StringBuffer().append(this.name).append(": ")
                                   .append(this.value).toString();
    }
    
    /**
     * Returns a String representation of this header.
     *
     * @return A String representation of this header.
     */
    public String toString()
    {
        return string;
    }
    
    /**
     * Returns a hash code for this header.
     *
     * @return A hash code for this header.
     */
    public int hashCode()
    {
        // Zero marks "not yet computed", so a header whose combined string hashes to zero is
        // recomputed on every call, with the same result.
        if (hashCode == 0)
        {
            // Prefixing the class name keeps the hash apart from that of the plain "name: value"
            // string.
            hashCode = new StringBuffer().append(HttpHeader.class.getName())
                                         .append(string)
                                         .toString().hashCode();
        }
        
        return hashCode;
    }
    
    /**
     * Returns whether two object are equivalant or not.
     *
     * @return Whether the two object are equals.
     */
    public boolean equals(Object obj)
    {
        // Two headers are equal when their "name: value" strings match, so indexOf, contains and
        // remove in the list model compare by name and value.
        return (obj != null && (obj instanceof HttpHeader)) ? 
            string.equals(((HttpHeader) obj).string) : 
            false;
    }
    
    /**
     * Returns the name of this header.
     *
     * @return The name of this header.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the value of this header.
     *
     * @return The value of this header.
     */
    public String getValue()
    {
        return value;
    }

}
