/*
 * Stand-in for the native multi-whiteboard: new boards, boards from a local picture and from a
 * document of the room's file list (MeetingStore), pages, selection, closing, and pen strokes
 * (pencil draws, the delete tool erases) drawn onto the app's canvas. Events go to the notify of
 * the live Init and are posted after the call returns.
 */
package standin.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.store.MeetingStore;

@Implements(value = MultiWhiteBroad.class, isInAndroidSdk = false)
public class ShadowMultiWhiteBroad {
    /** Tool ids of the native board: the delete (eraser) tool and the pencil. */
    static final int TOOL_DELETE = 2;
    static final int TOOL_PENCIL = 7;
    private static final int ERASE_DISTANCE = 20;

    static final class Board {
        String name;
        int totalPages = 1;
        int page = 1;
        final Rect rect = new Rect();
        int tool = TOOL_PENCIL;
        int color = 0xff000000;
        /** Strokes per page: each a list of its color, then x,y pairs. */
        final Map<Integer, List<List<Integer>>> strokes = new LinkedHashMap<>();

        List<List<Integer>> pageStrokes() {
            if (!strokes.containsKey(page)) {
                strokes.put(page, new ArrayList<>());
            }
            return strokes.get(page);
        }
    }

    static MultiWhiteBroadNotify notify;
    static int objId;
    static String defaultName = "";
    static int made;
    static final Map<Long, Board> boards = new LinkedHashMap<>();

    @Resetter
    public static void reset() {
        synchronized (Meeting.STORE) {
            notify = null;
            objId = 0;
            defaultName = "";
            made = 0;
            boards.clear();
        }
    }

    /** The meeting ended: its boards and pending board events are gone. */
    static void clearBoards() {
        boards.clear();
        objId = 0;
        notify = null;
    }

    @Implementation
    protected int Init(MultiWhiteBroadNotify n, String plugPath) {
        synchronized (Meeting.STORE) {
            notify = n;
            objId = Meeting.nextId();
            boards.clear();
            return objId;
        }
    }

    @Implementation
    protected void Destroy(int objectID) {
        synchronized (Meeting.STORE) {
            if (objectID == objId) {
                clearBoards();
            }
        }
    }

    @Implementation
    protected void SetDefaultWBName(long WBID, String name) {
        synchronized (Meeting.STORE) {
            if (WBID == 0) {
                defaultName = name;
            } else if (boards.containsKey(WBID)) {
                boards.get(WBID).name = name;
            }
        }
    }

    @Implementation
    protected long OpenNew() {
        synchronized (Meeting.STORE) {
            final long id = open(defaultName + (++made));
            send(n -> added(n, id, 0, 1));
            return id;
        }
    }

    @Implementation
    protected long OpenFromLocal(final String filePath) {
        synchronized (Meeting.STORE) {
            final File file = new File(filePath);
            final long id = open(file.getName());
            send(n -> n.StartLoadNotify(id));
            send(n -> {
                if (file.isFile() && file.canRead()) {
                    added(n, id, 1, 1);
                    n.FinishLoadNotify(id, filePath);
                } else {
                    n.FileRecvError(id, ProtocolError.WPROTOCOL_RESULT_FILENOTFOUND);
                }
            });
            return id;
        }
    }

    @Implementation
    protected long OpenFromSvr(WFILELISTITEM fileItem) {
        synchronized (Meeting.STORE) {
            WFILELISTITEM doc = null;
            MeetingStore.Room room = Meeting.STORE.room(Meeting.roomId);
            for (WFILELISTITEM f : room != null ? room.files : new ArrayList<WFILELISTITEM>()) {
                if (fileItem != null && f.guidFile.equals(fileItem.guidFile) && f.wFileType == MeetingStore.FILE_DOC) {
                    doc = f;
                }
            }
            final long id = open(doc != null ? doc.wszFileDisplayName : "");
            final int pages = doc != null ? (int) Math.max(1, doc.wSubFileCount) : 0;
            final String fileName = doc != null ? doc.wszFileName : null;
            send(n -> n.StartLoadNotify(id));
            send(n -> {
                if (fileName != null) {
                    added(n, id, 2, pages);
                    n.FinishLoadNotify(id, fileName);
                } else {
                    n.FileRecvError(id, ProtocolError.WPROTOCOL_RESULT_FILENOTFOUND);
                }
            });
            return id;
        }
    }

    private static long open(String name) {
        Board b = new Board();
        b.name = name;
        long id = Meeting.nextId();
        boards.put(id, b);
        return id;
    }

    private static void added(MultiWhiteBroadNotify n, long id, int docType, int pages) {
        Board b;
        synchronized (Meeting.STORE) {
            b = boards.get(id);
            if (b == null) {
                return;
            }
            b.totalPages = pages;
        }
        n.OnAddWB(id, b.name, docType);
        n.SetTotalPage(id, pages);
        n.SetCurPage(id, 1);
    }

    @Implementation
    protected void SelectWB(final long WBID) {
        synchronized (Meeting.STORE) {
            if (boards.containsKey(WBID)) {
                send(n -> n.OnSelectWB(WBID));
            }
        }
    }

    @Implementation
    protected void CloseWB(final long WBID) {
        synchronized (Meeting.STORE) {
            if (boards.remove(WBID) != null) {
                send(n -> n.OnCloseWB(WBID));
            }
        }
    }

    @Implementation
    protected void SetCurrPage(final long WBID, int iPage) {
        synchronized (Meeting.STORE) {
            Board b = boards.get(WBID);
            if (b != null) {
                b.page = Math.max(1, Math.min(iPage, b.totalPages));
                final int page = b.page;
                send(n -> n.SetCurPage(WBID, page));
            }
        }
    }

    @Implementation
    protected void SizeChanged(long WBID, Rect rect) {
        synchronized (Meeting.STORE) {
            Board b = boards.get(WBID);
            if (b != null && rect != null) {
                b.rect.set(rect);
            }
        }
    }

    @Implementation
    protected void SelectTool(long WBID, int tool) {
        synchronized (Meeting.STORE) {
            Board b = boards.get(WBID);
            if (b != null) {
                b.tool = tool;
            }
        }
    }

    @Implementation
    protected void SetColor(long WBID, int color) {
        synchronized (Meeting.STORE) {
            Board b = boards.get(WBID);
            if (b != null) {
                b.color = color;
            }
        }
    }

    @Implementation
    protected void TouchDown(long WBID, int x, int y) {
        touch(WBID, x, y, true);
    }

    @Implementation
    protected void TouchMove(long WBID, int x, int y) {
        touch(WBID, x, y, false);
    }

    @Implementation
    protected void TouchUp(final long WBID, int x, int y) {
        synchronized (Meeting.STORE) {
            touch(WBID, x, y, false);
            Board b = boards.get(WBID);
            if (b != null) {
                final Rect rect = new Rect(b.rect);
                send(n -> n.UpdateRect(WBID, rect, true));
            }
        }
    }

    private static void touch(long WBID, int x, int y, boolean down) {
        synchronized (Meeting.STORE) {
            Board b = boards.get(WBID);
            if (b == null) {
                return;
            }
            List<List<Integer>> strokes = b.pageStrokes();
            if (b.tool == TOOL_DELETE) {
                for (Iterator<List<Integer>> it = strokes.iterator(); it.hasNext(); ) {
                    List<Integer> s = it.next();
                    for (int i = 1; i + 1 < s.size(); i += 2) {
                        if (Math.abs(s.get(i) - x) <= ERASE_DISTANCE && Math.abs(s.get(i + 1) - y) <= ERASE_DISTANCE) {
                            it.remove();
                            break;
                        }
                    }
                }
            } else if (b.tool == TOOL_PENCIL) {
                if (down || strokes.isEmpty()) {
                    List<Integer> s = new ArrayList<>();
                    s.add(b.color);
                    strokes.add(s);
                }
                List<Integer> s = strokes.get(strokes.size() - 1);
                s.add(x);
                s.add(y);
            }
        }
    }

    @Implementation
    protected void DrawImage(long WBID, Canvas canvas, Rect rect) {
        List<List<Integer>> strokes = new ArrayList<>();
        synchronized (Meeting.STORE) {
            Board b = boards.get(WBID);
            if (b == null) {
                return;
            }
            for (List<Integer> s : b.pageStrokes()) {
                strokes.add(new ArrayList<>(s));
            }
        }
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        for (List<Integer> s : strokes) {
            paint.setColor(s.get(0));
            for (int i = 3; i + 1 < s.size(); i += 2) {
                canvas.drawLine(s.get(i - 2), s.get(i - 1), s.get(i), s.get(i + 1), paint);
            }
        }
    }

    /** Pen strokes on the current page of a board (for tests). */
    public static int strokeCount(long WBID) {
        synchronized (Meeting.STORE) {
            Board b = boards.get(WBID);
            return b == null ? 0 : b.pageStrokes().size();
        }
    }

    private static void send(final Consumer<MultiWhiteBroadNotify> event) {
        final MultiWhiteBroadNotify n = notify;
        final int o = objId;
        if (n != null) {
            Meeting.post(() -> objId == o, () -> event.accept(n));
        }
    }
}
