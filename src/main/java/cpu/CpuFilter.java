/*
 * Filters directory entries to per-core folders: for example, cpu0 and cpu12 pass, while cpufreq
 * and a bare cpu do not.
 */
package cpu;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the cpu0, cpu1, ... entries of /sys/devices/system/cpu/.
 */
public final class CpuFilter implements FileFilter {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        // matches() needs the whole name to fit the pattern, so cpu0a is rejected.
        return CPU.matcher(file.getName()).matches();
    }
}
