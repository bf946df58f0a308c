/*
 * Lists the kinds of test group, each with the Russian label that getDescription returns for
 * StatusEnum.
 */
package zalleRex.TestingSystem.Common.Test;

import Common.Visual.StatusEnum;

/**
 * Kind of a test group. Correctness runs are judged by Utils.analyzeCorrectness, Performance runs
 * by Utils.analyzePerformance; the other kinds are not analysed after a run.
 */
public enum TestType implements StatusEnum {
    Default, Performance, Correctness, SAPFOR;

    @Override
    public String getDescription() {
        switch (this) {
            case Default:
                return "без типа";
            case Performance:
                return "производительность";
            case Correctness:
                return "корректность";
            case SAPFOR:
                return "SAPFOR";
        }
        // This line is reached only by a constant that has no case above; such a constant shows as
        // ?.
        return "?";
    }
}
