package unnamed;

/** Provides information about a particular log site: class, line, etc. */
public abstract class LogSite implements LogSiteKey
{

  /** The class of this log site. */
  public abstract String getClassName();

  /** The method of this log site. */
  public abstract String getMethodName();

  /** The source line of this log site. */
  public abstract int getLineNumber();

  /** The source file name of this log site; may be null. */
  public abstract String getFileName();

  /** The full path of the source file of this log site; null by default. */
  public String getFilePath()
  {
    // Subclasses may override this. Null leaves the path out of toString.
    return null;
  }

  public static final LogSiteFactory FACTORY = new LogSiteFactory();

  @Override
  public final String toString()
  {
    // file and filePath appear only when non-null, for example "LogSite{ class=A, method=m, line=3
    // }".
    StringBuilder out = new StringBuilder();
    out.append("LogSite{ class=").append(getClassName());
    out.append(", method=").append(getMethodName());
    out.append(", line=").append(getLineNumber());
    if (getFileName() != null)
    {
      out.append(", file=").append(getFileName());
    }
    if (getFilePath() != null)
    {
      out.append(", filePath=").append(getFilePath());
    }
    return out.append(" }").toString();
  }
}
