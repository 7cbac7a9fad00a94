package app.data.model;

/** A row of the block or allow list: its id and the name it is listed under (display_name). */
public class BlockEntry {
    public int id;
    public String number;
}
