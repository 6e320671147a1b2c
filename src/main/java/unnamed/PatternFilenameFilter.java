/*
 * Accepts a file when its whole name, not just a part of it, matches the given non-null pattern;
 * the directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Objects;
import java.util.regex.Pattern;

public final class PatternFilenameFilter implements FilenameFilter
{

  public final Pattern pattern;

  public PatternFilenameFilter(Pattern mapping)
  {
    Objects.requireNonNull(mapping);
    pattern = mapping;
  }

  @Override
  public boolean accept(File dir, String name)
  {

    return pattern.matcher(name).matches();

  }
}
