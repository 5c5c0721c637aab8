/*
 * Holds the application's fixed settings: window sizes in pixels, titles, the database URL,
 * default figure geometry and image resources. Reading any Image field initializes the class, and
 * that loads every image declared here. The double and String fields are compile-time constants,
 * so their values are copied into the code that uses them and do not trigger that loading.
 */
package com.pelmetor.config;

import javafx.scene.image.Image;

public class AppConfig {

    // Resource/Startup
    // Startup Stage
    public static final double STARTUP_STAGE_DEFAULT_WIDTH = 480.0;
    /**
     * 480 x 270 is 16:9. The startup image is added to a plain Group, so it is drawn at its own
     * size, not scaled to this stage.
     */
    public static final double STARTUP_STAGE_DEFAULT_HEIGHT = 270.0;
    /**
     * Paths without a URL scheme are resolved by Image as classpath resources, relative to the
     * resources root.
     */
    public static final Image STARTUP_STAGE_IMAGE = new Image("com/pelmetor/config/startup/startup.png");

    // Resource/Main
    // Main Stage
    public static final double MAIN_STAGE_DEFAULT_WIDTH = 1440.0;
    /**
     * The main stage uses 1440 x 810 both as its opening size and as its minimum, also 16:9.
     */
    public static final double MAIN_STAGE_DEFAULT_HEIGHT = 810.0;
    /**
     * The startup stage also uses this title.
     */
    public static final String MAIN_STAGE_BASE_TITLE = "ChenER建模工具 - 绘图";

    // BarView
    public static final double EDIT_BAR_WIDTH = 360.0;
    public static final double LIST_BAR_WIDTH = 360.0;
    public static final double MENU_BAR_HEIGHT = 35.0;
    public static final double TIP_BAR_HEIGHT = 35.0;
    public static final double TIP_BAR_FID_WIDTH = 220.0;
    public static final double TIP_BAR_FT_WIDTH = 220.0;
    public static final double TOOL_BAR_HEIGHT = 35.0;

    // Title Bar View
    public static final double TITLE_BAR_HEIGHT = 35.0;
    /**
     * Each title bar icon width equals TITLE_BAR_HEIGHT, so every icon cell is 35 x 35.
     */
    public static final double TITLE_BAR_MAIN_ICON_WIDTH = 35.0;
    public static final double TITLE_BAR_ICONIFIED_ICON_WIDTH = 35.0;
    public static final double TITLE_BAR_MAXIMIZED_ICON_WIDTH = 35.0;
    public static final double TITLE_BAR_CLOSE_ICON_WIDTH = 35.0;
    public static final Image TITLE_BAR_MAIN_ICON = new Image("com/pelmetor/config/main/mainIcon.png");
    public static final Image TITLE_BAR_ICONIFIED_ICON = new Image("com/pelmetor/config/main/iconifiedIcon.png");
    public static final Image TITLE_BAR_MAXIMIED_ICON = new Image("com/pelmetor/config/main/maximizedIcon.png");
    public static final Image TITLE_BAR_UN_MAXIMIZED_ICON = new Image("com/pelmetor/config/main/unmaximizedIcon.png");
    public static final Image TITLE_BAR_CLOSE_ICON = new Image("com/pelmetor/config/main/closeIcon.png");
    public static final Image TITLE_BAR_CLOSE_HOVER_ICON = new Image("com/pelmetor/config/main/closeHoverIcon.png");

    // Resource/DB
    // DB Stage
    public static final double DB_STAGE_DEFAULT_WIDTH = 540.0;
    /**
     * 540 x 960 is a portrait 9:16 window and is also its minimum size.
     */
    public static final double DB_STAGE_DEFAULT_HEIGHT = 960.0;
    public static final String DB_STAGE_BASE_TITLE = "ChenER绘图 - 数据库客户端";

    /**
     * The MariaDB server on this machine; multiple statements are allowed so a generated script
     * runs in one call.
     */
    public static final String DB_SERVER_URL = "jdbc:mariadb://localhost:3306/?allowMultiQueries=true";

    // Connect Bar View
    public static final double CONNECT_BAR_HEIGHT = 245.0;

    // Object List Bar View
    public static final double OBJECT_LIST_BAR_DEFAULT_HEIGHT = 340.0;

    // 场景尺寸调整边
    public static final double RESIZE_SCENE_EDGE_SIZE =  5.0;

    // Figure
    // AreaFigure
    public static final double AREA_FIGURE_DEFAULT_X = 25.0;
    /**
     * With the area figure placed at (25, 25) and sized 100 x 75, the default link end point
     * (125, 100) lies 100 right and 75 down from its start.
     */
    public static final double AREA_FIGURE_DEFAULT_Y = 25.0;
    /**
     * Together with the default corner (25, 25), this gives an area that spans x 25 to 125 and y
     * 25 to 100.
     */
    public static final double AREA_FIGURE_DEFAULT_WIDTH = 100.0;
    public static final double AREA_FIGURE_DEFAULT_HEIGHT = 75.0;

    // LinkFigure
    public static final double LINK_FIGURE_DEFAULT_START_X = 25.0;
    public static final double LINK_FIGURE_DEFAULT_START_Y = 25.0;
    public static final double LINK_FIGURE_DEFAULT_END_X = 125.0;
    public static final double LINK_FIGURE_DEFAULT_END_Y = 100.0;

    // Point Group View
    public static final Image MOUSE_ICON = new Image("com/pelmetor/config/main/mouseIcon.png");
    /**
     * The figure tool icons load at class initialization together with the title bar icons.
     */
    public static final Image ENTITY_ICON = new Image("com/pelmetor/config/main/entityIcon.png");
    public static final Image ATTRIBUTE_ICON = new Image("com/pelmetor/config/main/attributeIcon.png");
    public static final Image KEY_ATTRIBUTE_ICON = new Image("com/pelmetor/config/main/keyAttributeIcon.png");
    public static final Image REQUIRED_ATTRIBUTE_ICON = new Image("com/pelmetor/config/main/requiredAttributeIcon.png");
    public static final Image RELATIONSHIP_ICON = new Image("com/pelmetor/config/main/relationshipIcon.png");
    public static final Image WIRE_ICON = new Image("com/pelmetor/config/main/wireIcon.png");

    // ChenGraphPane
    public static final double CIRCLE_POINT_REDIUS = 5.0;
    /**
     * CIRCLE_POINT_REDIUS above sets the radius of every handle point on an attribute figure.
     */
    public static final double BINDABLE_DISTANCE = 10.0;

    // LimpidLine
    public static final double LIMPID_LINE_STROKE_WIDTH =  10.0;
}
