package com.landetia.wx.sliderbase.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a test in the page, with widgets attached to it and mouse events dispatched as a browser
 * would.
 */
public abstract class SliderTestCase extends GWTTestCase {

    @Override
    public String getModuleName() {
        // Every test class names this module, so the suite compiles it only once.
        return "com.landetia.wx.SlidersTest";
    }

    @Override
    protected void gwtTearDown() {
        // Empties the page so the next test finds no leftover widgets or duplicate debug ids.
        RootPanel.get().clear();
    }

    /** Dispatches a mouse event of the type on the element, at the page's x coordinate. */
    protected static void mouse(String type, Element target, int clientX, int button) {
        // Bubbling and cancelable, with detail, screen coordinates and clientY at 0 and no
        // modifier key held.
        target.dispatchEvent(Document.get().createMouseEvent(type, true, true, 0, 0, 0, clientX, 0,
                false, false, false, false, button, null));
    }

    protected static void click(Element target, int clientX) {
        // Press and release at the same x with no move between, which the sliders take as a click.
        mouse("mousedown", target, clientX, NativeEvent.BUTTON_LEFT);
        mouse("mouseup", target, clientX, NativeEvent.BUTTON_LEFT);
    }

    /** The elements under the widget that have the style class, in page order. */
    protected static List<Element> byClass(Widget widget, String styleName) {
        List<Element> found = new ArrayList<Element>();
        // Only div descendants are searched; the widget's own element is never among them.
        NodeList<Element> divs = widget.getElement().getElementsByTagName("div");
        for (int i = 0; i < divs.getLength(); i++) {
            if (divs.getItem(i).hasClassName(styleName)) {
                found.add(divs.getItem(i));
            }
        }
        return found;
    }

    /**
     * ensureDebugId gives every element this prefix.
     */
    protected static Element byId(String debugId) {
        return Document.get().getElementById("gwt-debug-" + debugId);
    }

    /** The x of an element's centre, relative to the widget. */
    protected static int centre(Element element, Widget widget) {
        // Integer division drops half pixels: a 15 px element whose left edge is 100 px right of
        // the widget's left gives 107.
        return element.getAbsoluteLeft() + element.getOffsetWidth() / 2 - widget.getAbsoluteLeft();
    }
}
