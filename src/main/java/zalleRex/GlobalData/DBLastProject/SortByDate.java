/*
 * Comparator that orders DBLastProject entries by their lastOpened value, with the largest value
 * placed first.
 */
package zalleRex.GlobalData.DBLastProject;

import java.util.Comparator;

//==================================================Z===========================//
 class SortByDate implements Comparator<DBLastProject> {
//==================================================Z===========================//
    //============================================================================//
    // newest first
    @Override
    public int compare(DBLastProject p1, DBLastProject p2) {
        // The arguments are swapped to reverse the order. For example, p1 at 5 and p2 at 3 gives
        // Long.compare(3, 5) = -1, so p1 sorts first; Long.compare also avoids overflow from
        // subtracting longs.
        return  Long.compare(p2.lastOpened, p1.lastOpened);
    }
}
//==================================================Z===========================//
