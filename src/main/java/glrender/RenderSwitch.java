package glrender;

/** Whether the page-curl renderer draws (RenderHolder.renderSwitch); it starts off. */
public final class RenderSwitch {
    public boolean enabled;
}
