/*
 * Plays short audio clips held as byte arrays in numbered slots, each with a MIME type, loop count
 * and priority. playClip only records a requested slot, and run does the work later: it stops the
 * current clip, reuses or rebuilds a single MMAPI Player, sets loops and volume, and starts it.
 * Every method that touches shared state is synchronized, and stop or unload close the Player
 * whenever they release it.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer implements Interactive, Runnable {
    private BaseCanvas host;
    private int slotCount;
    /**
     * Once set by shutdown it stays set, which disables playback and blocks loadClip.
     */
    private volatile boolean closed;
    /**
     * Slot waiting for run to start, or -1.
     */
    private int requestedSlot;
    private int playingSlot;
    private byte[][] clipData;
    private int[] loopCounts;
    private int[] priorities;
    private String[] mimeTypes;
    private int volumeLevel;
    private Player player;
    /**
     * Slot whose data the current player was built from, so run can rewind it instead of
     * recreating it.
     */
    private int loadedSlot;

    public synchronized void shutdown() {
        if (!closed) {
            closed = true;
            unload(-1);
        }
    }

    /**
     * Re-reads the host's settings each time before checking the flag.
     */
    public boolean isEnabled() {
        host.syncSettings(false);
        return !closed && host.soundEnabled;
    }

    /**
     * Everything is stopped before the flag changes, so nothing keeps playing after sound is
     * turned off.
     */
    public void setEnabled(boolean enabled) {
        if (isEnabled() != enabled) {
            stop(-1);
            host.soundEnabled = enabled;
            host.syncSettings(true);
        }
    }

    /**
     * Maps the resource type byte to a MIME type, so 2 gives audio/mpeg. Any unlisted type falls
     * back to MIDI.
     */
    String mimeTypeFor(byte type) {
        if (type == 1) {
            return "audio/x-wav";
        } else if (type == 2) {
            return "audio/mpeg";
        } else if (type == 3) {
            return "audio/amr";
        } else if (type == 9) {
            return "audio/imelody";
        } else {
            return "audio/midi";
        }
    }

    private static Player createPlayer(byte[] clip, String mimeType) throws IOException, MediaException {
        return Manager.createPlayer(new ByteArrayInputStream(clip), mimeType);
    }

    public synchronized void run() {
        if (isEnabled()) {
            // The slot is read before stop runs, because stop resets requestedSlot to -1.
            int slot = requestedSlot;
            if (slot < 0) {
                return;
            }
            if (playingSlot >= 0) {
                stop(0);
            }
            if (loadedSlot != slot && player != null) {
                player.close();
                player = null;
                loadedSlot = -1;
            }
            // The request is cleared before starting, so a clip that fails to start is not
            // retried.
            requestedSlot = -1;
            // This branch is reached only when nothing was playing but the same slot's player is
            // still open. It rewinds that player instead of rebuilding it.
            if (player != null && player.getState() != Player.CLOSED) {
                try {
                    player.setMediaTime(0L);
                } catch (Throwable t) {
                }
            } else {
                try {
                    player = null;
                    player = createPlayer(clipData[slot], mimeTypes[slot]);
                    loadedSlot = slot;
                } catch (Throwable t) {
                    return;
                }
            }

            try {
                player.setLoopCount(loopCounts[slot]);
            } catch (Throwable t) {
            }

            try {
                player.realize();
            } catch (Throwable t) {
            }
            int playerState = player.getState();
            // Volume is set only once realize has left the player in a usable state.
            if (playerState != Player.CLOSED && playerState != Player.UNREALIZED) {
                VolumeControl c = (VolumeControl) player.getControl("VolumeControl");
                if (c != null) {
                    c.setLevel(volumeLevel);
                }
            }

            try {
                player.start();
            } catch (Throwable t) {
                return;
            }
            // Stays -1 if start threw.
            playingSlot = slot;
        }
    }

    public synchronized void loadClip(int slot, int resourceId, int loopCount, int priority) {
        if (!closed) {
            // Unloading first closes the player if it belongs to this slot.
            if (hasClip(slot)) {
                unload(slot);
            }
            byte[] clip = ResourceLoader.getBytes(resourceId);
            byte type = ResourceLoader.getByte(resourceId);
            mimeTypes[slot] = mimeTypeFor(type);
            clipData[slot] = clip;
            loopCounts[slot] = loopCount;
            priorities[slot] = priority;
        }
    }

    /**
     * Passing -1 unloads every slot. The player is closed only if the slot is playing or
     * requested.
     */
    public synchronized void unload(int slot) {
        if (slot == -1) {
            for (int i = 0; i < slotCount; i++) {
                unload(i);
            }
            return;
        }
        if (playingSlot == slot || requestedSlot == slot) {
            stop(0);
            if (player != null) {
                player.close();
                player = null;
                loadedSlot = -1;
            }
        }
        clipData[slot] = null;
    }

    public synchronized void playClip(int channel, int slot) {
        if (isEnabled() && hasClip(slot)) {
            // A pending request is replaced only by a clip of equal or higher priority, and ties
            // go to the newer call. A pending priority of 2 ignores a new priority of 1.
            if (requestedSlot < 0 || priorities[requestedSlot] <= priorities[slot]) {
                Player p = player;
                // a started clip is only replaced by one of at least its priority
                if (playingSlot >= 0 && p != null && p.getState() == Player.STARTED && priorities[slot] < priorities[playingSlot]) {
                    return;
                }
                requestedSlot = slot;
            }
        }
    }

    public synchronized void stop(int state) {
        if (playingSlot >= 0) {
            try {
                if (player.getState() == Player.STARTED) {
                    player.stop();
                }
            } catch (Throwable t) {
            }
        }
        // The player is closed even when nothing was playing, so the next run always creates a
        // fresh one.
        if (player != null) {
            player.close();
            player = null;
            loadedSlot = -1;
        }
        requestedSlot = -1;
        playingSlot = -1;
    }

    /**
     * The slot must be in 0..slotCount-1, or the array access throws.
     */
    public boolean hasClip(int slot) {
        return clipData[slot] != null;
    }

    public SoundPlayer(BaseCanvas canvas, int slots) {
        this.volumeLevel = 100;
        this.host = canvas;
        this.requestedSlot = -1;
        this.playingSlot = -1;
        this.slotCount = slots;
        this.clipData = new byte[slots][];
        this.mimeTypes = new String[slots];
        this.loopCounts = new int[slots];
        this.priorities = new int[slots];
        this.loadedSlot = -1;
        // Registers itself on the canvas.
        canvas.soundPlayer = this;
    }
}
