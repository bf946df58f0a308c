/*
 * A pass whose body is empty and does no work itself.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;

public class FinishApplication extends Pass
{

    @Override
    protected void body() throws Exception 
    {
    }
}
