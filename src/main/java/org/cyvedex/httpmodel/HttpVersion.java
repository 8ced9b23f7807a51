package org.cyvedex.httpmodel;

/**
 * Specifies an HTTP protocol version by major and minor numbers in the Comparable
 * interface, suitable for comparison.
 */
public class HttpVersion implements Comparable
{
	/**
	 * Shared instances; they are never modified after construction.
	 */
	public static final HttpVersion HTTP_1_0 = new HttpVersion (1, 0);
	public static final HttpVersion HTTP_1_1 = new HttpVersion (1, 1);
	
	protected int major;
	protected int minor;
	protected String string;
	
	public HttpVersion (int majorNum, int minorNum)
	{
		this.major  = majorNum;
		this.minor  = minorNum;
		// For example, (1, 1) gives "HTTP/1.1".
		this.string = new StringBuffer ("HTTP/").append (this.major).append (
			'.').append (this.minor).toString ();
	}
	
	/**
	 * Returns the major version number field of this HttpVersion object, in 
	 * an HTTP version.
	 * 
	 * @return the major version number.
	 */
	public int getMajor ()
	{
		return this.major;
	}
	

	/**
	 * Returns the minor version number field of this HttpVersion object, in 
	 * an HTTP version.
	 * 
	 * @return the minor version number.
	 */
	public int getMinor ()
	{
		return this.minor;
	}
	
	/**
	 * Returns the formatted HTTP version string.
	 * 
	 * @return the formatted HTTP version string.
	 */
	public String toString ()
	{
		return this.string;
	}
	
	// Comparable interface.
	
	/** 
	 * Compares the given object to this one.
	 * 
	 * @param o the object to compare.
	 * @return a value matching the return value contract of 
	 *         java.util.Comparator.compare(Object, Object).
	 * @throws ClassCastException if o is not a HttpVersion object.
	 */
	public int compareTo (Object o)
	{
		// instanceof is false for null, so null also throws here.
		if (!(o instanceof HttpVersion))
		{
			throw new ClassCastException (
				"Object must be an instance of HttpVersion, and not null.");
		}
		
		HttpVersion version = (HttpVersion) o;
		
		// Minor numbers are compared only when the majors match, so 2.0 sorts after 1.9.
		// Subtraction can overflow for extreme int values.
		if (this.major == version.major)
			return this.minor - version.minor;
		else
			return this.major - version.major;
	}
	
	/** 
	 * Returns true if the given object is equal to this one.
	 * 
	 * @param o the object to compare.
	 * @return true if the given object is equal to this one.
	 */
	public boolean equals (Object o) 
	{
		// Any non-HttpVersion, including null, yields false instead of throwing.
		try
		{
			return compareTo (o) == 0;
		}
		
		// not an HttpVersion, or null
		catch (ClassCastException cce)
		{
			return false;
		}
	}
	
	/** 
	 * Equal versions, as equals sees them, have equal hash codes.
	 */
	public int hashCode ()
	{
		return this.string.hashCode ();
	}
}
