package c.b.b.b.i;

/** Stand-in for the tasks library's completion listener (shrunk name). */
public interface d_2 {
    void a(i_2 task);
}
