package unnamed;

public abstract class ThreadConstants
{
    /**
     * Always 0. Loading this class also forces Constants to initialize.
     */
    public static final int DEFAULT_VALUE;

    static
    {
        DEFAULT_VALUE = 0;
        // reading the field makes sure Constants is initialized
        int ignored = Constants.VALUE;
    }
}
