/*
 * Decoded tracking reply that holds the server's insert_db flag as insertDb.
 */
package unnamed;

/**
 * {
 *   "insert_db": true
 * }
 */
public class TrackingResult
{

    @JsonField(name="insert_db")
    public boolean insertDb;

}
