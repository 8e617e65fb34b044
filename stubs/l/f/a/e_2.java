// Stand-in for l.f.a.e_2, the obfuscated name of orhanobut's Logger: a is its printer (b its
// log adapters), and each call hands on to the real Logger.
package l.f.a;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public static final LoggerPrinter a = new LoggerPrinter();

    private e_2() {
    }

    /** Logger.e(message, args). */
    public static void a(String message, Object... args) {
        Logger.e(message, args);
    }

    public static final class LoggerPrinter {
        /** The log adapters: an added adapter is added to the real Logger. */
        public final List<LogAdapter> b = new ArrayList<LogAdapter>() {
            @Override
            public boolean add(LogAdapter adapter) {
                Logger.addLogAdapter(adapter);
                return super.add(adapter);
            }
        };

        /** e(throwable, message, args). */
        public void a(Throwable throwable, String message, Object... args) {
            Logger.e(throwable, message, args);
        }

        /** log(priority, throwable, message, args). */
        public void a(int priority, Throwable throwable, String message, Object... args) {
            Logger.log(priority, null, args.length == 0 ? message : String.format(message, args), throwable);
        }
    }
}
