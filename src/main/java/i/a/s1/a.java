/*
 * Maps the ordinal of each listed b.b_2 constant to a case number from 1 to 5; any constant not
 * listed keeps 0.
 */
package i.a.s1;

public final class a {
    public static final int[] $SwitchMap$i$a$s1$b$b_2 = new int[b.b_2.values().length];

    static {
        $SwitchMap$i$a$s1$b$b_2[b.b_2.PARKING.ordinal()] = 1;
        $SwitchMap$i$a$s1$b$b_2[b.b_2.BLOCKING.ordinal()] = 2;
        $SwitchMap$i$a$s1$b$b_2[b.b_2.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$i$a$s1$b$b_2[b.b_2.RETIRING.ordinal()] = 4;
        $SwitchMap$i$a$s1$b$b_2[b.b_2.TERMINATED.ordinal()] = 5;
    }
}
