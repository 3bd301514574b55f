package com.meltevel.indian.railway.offline.classes;

/**
 * A train in a list. row_id is the row the query read it from; train_id is the train's own id.
 * train_full_name is "NUMBER - NAME", what the search box matches.
 */
public class AllTrainsClass {

    public int row_id;
    public int train_id;
    public String train_no;
    public String train_name;
    public String train_full_name;

    public AllTrainsClass(int row_id, int train_id, String train_no, String train_name) {
        this.row_id = row_id;
        this.train_id = train_id;
        this.train_no = train_no;
        this.train_name = train_name;
        this.train_full_name = train_no + " - " + train_name;
    }
}
