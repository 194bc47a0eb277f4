/*
 * A serializable holder of a task's display fields: name, id, URL, percentage, view index, track
 * id and action. Its run method does nothing.
 */
package unnamed;

import java.io.Serializable;

public class TaskItem implements Serializable, Runnable {

    /**
     * A fixed serial id keeps earlier serialized forms readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6284156170341859447L;

    private String name;

    /**
     * The boxed fields start at 0, so getId and getViewIndex return 0 rather than null unless set
     * to null; only name starts as null.
     */
    private Integer id = 0;
    private String url = "";
    private int percentage = 0;
    private Integer viewIndex = 0;

    private long trackId = 0;

    /**
     * Starts at -1, so an item whose action was never set can be told apart from one set to 0.
     */
    private int action = -1;

    public int getAction() {

        return action;
    }

    public Integer getId() {

        return id;
    }

    public String getName() {

        return name;
    }

    public int getPercentage() {

        return percentage;
    }

    public long getTrackId() {

        return trackId;
    }

    public String getUrl() {

        return url;
    }

    public Integer getViewIndex() {

        return viewIndex;
    }

    @Override
    public void run() {

    }

    public void setAction(int action) {

        this.action = action;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setPercentage(int percent) {

        this.percentage = percent;
    }

    public void setTrackId(long trackId) {

        this.trackId = trackId;
    }

    public void setUrl(String string) {

        this.url = string;
    }

    public void setViewIndex(Integer index) {

        this.viewIndex = index;
    }
}
