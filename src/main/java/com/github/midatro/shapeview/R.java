package com.github.midatro.shapeview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int innerMargin = 0x7f0300b0;

    public static final int innerOffset = 0x7f0300b1;

    public static final int innerRadius = 0x7f0300b2;

    public static final int outerRadius = 0x7f03010a;

    public static final int shapeColor = 0x7f030129;

    public static final int shapeDashOffWidth = 0x7f03012a;

    public static final int shapeDashOnWidth = 0x7f03012b;

    public static final int shapeStrokeColor = 0x7f03012c;

    public static final int shapeStrokeWidth = 0x7f03012d;

    private attr() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f10001d;

    private string() {
    }
  }

  public static final class styleable {
    public static final int ShapeView_shapeColor = 0;

    public static final int ShapeView_shapeDashOffWidth = 1;

    public static final int ShapeView_shapeDashOnWidth = 2;

    public static final int ShapeView_shapeStrokeColor = 3;

    public static final int ShapeView_shapeStrokeWidth = 4;

    public static final int[] ShapeView = {
      0x7f030129, 0x7f03012a, 0x7f03012b, 0x7f03012c,
      0x7f03012d
    };

    public static final int TicketShapeView_innerMargin = 0;

    public static final int TicketShapeView_innerOffset = 1;

    public static final int TicketShapeView_innerRadius = 2;

    public static final int TicketShapeView_outerRadius = 3;

    public static final int[] TicketShapeView = {
      0x7f0300b0, 0x7f0300b1, 0x7f0300b2, 0x7f03010a
    };

    private styleable() {
    }
  }
}
