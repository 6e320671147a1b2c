// Library internals moved verbatim out of DispatchTask2.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- case 0 of run() ----
            case 0: {
                ContextUriPair pair = (ContextUriPair) target;
                boolean enabled = flag;
                TextureSurfaceListener listener = (TextureSurfaceListener) pair.listener;
                String tag = LogConstants.TAG;
                PlayerCore view = listener.view;
                // Only a real change updates the field and sends event 23, so repeated calls with
                // the same value send nothing.
                if (view.flagEnabled != enabled) {
                    view.flagEnabled = enabled;
                    view.listeners.sendEvent(23, new FlagChangedEvent(1, enabled));
                }
                break;
            }
