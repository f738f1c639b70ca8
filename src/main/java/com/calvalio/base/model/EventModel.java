package com.calvalio.base.model;

import java.io.Serializable;

/**
 * One anti-addiction event of the heartbeat: its action (2 ends the play session), the text to
 * show, and touristMark, 1 when it was stored for a tourist account and 0 otherwise.
 */
public class EventModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int action;
    public String view;
    public int touristMark;
}
