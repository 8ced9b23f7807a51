package org.valmeto.txtable;

/**
 * Interface to be implemented by entities that are to appear
 * as rows in NetTool's TxTable view. The implementing class may be
 * fairly arbitrary - such as an HttpRequest or some other protocol
 * message or a combination (pair) of messages such as an HTTP
 * request/response pairing.
 */
public interface TxTableRow {

    /**
     * getFieldValue() is called on a TxTableRow to retrieve TxTable cell data for a given field
     *
     * @param fieldName
     *            the name of the field corresponding to the column of the TxTable
     */
    public Object getFieldValue(String fieldName);

    /**
     * getFieldNames() is called to determine the columns to be displayed in the TxTable for this TxTableRow implementation
     */
    public String[] getFieldNames();

    /**
     * dispose() is called to permit any final cleanup or other actions when a row is removed from the table
     */
    public void dispose();
}
