var cached = "from assets/static";
