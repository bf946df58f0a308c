/*
 * Program entry point; passes the command-line arguments to Global.Init.
 */
import zalleRex.Global;

public class Program {

    public static void main( String[] args ) throws Exception {
        Global.Init( args);
    }
    
}
